package norterex;

/**
 * Looks up the GitHub account among the hosting provider settings, creating an empty one bound to
 * the password store when none is stored yet.
 */
final class GithubAccountProvider implements Factory
{
	private final PasswordStore passwords;

	GithubAccountProvider(PasswordStore passwords)
	{
		this.passwords = passwords;
	}

	public GithubCredentials create()
	{
		return new GithubCredentials(passwords);
	}

	/**
	 * The account is stored under the GitHub provider's id.
	 */
	public GithubCredentials getAccount(ComponentFactory settings)
	{
		return (GithubCredentials)settings.create("github", this);
	}
}
