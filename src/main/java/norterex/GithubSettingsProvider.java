package norterex;

/**
 * Creates new credential records bound to the service's password store.
 */
class GithubSettingsProvider implements RecordFactory
{
	final GithubService service;

	GithubSettingsProvider(GithubService service)
	{
		this.service = service;
	}

	public Persistable create()
	{
		return new GithubCredentials(service.host);
	}
}
