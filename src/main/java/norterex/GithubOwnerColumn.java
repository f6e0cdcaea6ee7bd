/*
 * Table column that shows a GitHub repository's owner as its cell text; every row object must be a
 * GithubRepository, or the cast throws ClassCastException.
 */
package norterex;

class GithubOwnerColumn extends TextColumn
{
	final GithubRepositoryProvider provider;

	GithubOwnerColumn(GithubRepositoryProvider provider, String name)
	{
		super(name);
		this.provider = provider;
	}

	protected String getOwner(GithubRepository repository)
	{
		return repository.getOwner();
	}

	@Override
	protected String getValueText(Object o)
	{
		return getOwner((GithubRepository)o);
	}
}
