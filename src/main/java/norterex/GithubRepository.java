/*
 * Immutable record of one repository from the service's listing, holding its name, description,
 * URL and owner. The constructor rejects a null for any of the four fields, so the getters' null
 * checks cannot fire for instances built through it. Only name and owner have getters; description
 * and URL are stored but not readable from outside.
 */
package norterex;

final class GithubRepository
{
	private final String name;
	private final String description;
	private final String url;
	private final String owner;

	public GithubRepository(String name, String description, String url, String owner)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (description == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (url == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (owner == null)
		{
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.name = name;
		this.description = description;
		this.url = url;
		this.owner = owner;
	}

	public String getName()
	{
		String string = name;
		if (string == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return string;
	}

	public String getOwner()
	{
		String string = owner;
		if (string == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return string;
	}
}
