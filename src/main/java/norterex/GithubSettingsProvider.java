package norterex;

/**
 * Creates new credential records bound to the service's progress monitor.
 */
class GithubSettingsProvider implements RecordFactory
{
	final GithubService service;

	GithubSettingsProvider(GithubService service)
	{
		this.service = service;
	}

	public Persistable createPanel()
	{
		return new GithubCredentials(service.host);
	}
}
