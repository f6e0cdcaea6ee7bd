/*
 * Table column that shows a GitHub repository's name as its cell text; every row object must be a
 * GithubRepository, or the cast throws ClassCastException.
 */
package norterex;

class GithubNameColumn extends TextColumn
{
	final GithubRepositoryProvider provider;

	GithubNameColumn(GithubRepositoryProvider provider, String name)
	{
		super(name);
		this.provider = provider;
	}

	protected String getName(GithubRepository repository)
	{
		return repository.getName();
	}

	@Override
	protected String getValueText(Object o)
	{
		return getName((GithubRepository)o);
	}
}
