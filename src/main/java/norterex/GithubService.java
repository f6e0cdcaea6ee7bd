/*
 * Entry point of the GitHub integration. The constructor builds one GithubRepositoryClient from
 * the update-check HTTP settings and one GithubRepositoryProvider that shares it, and the other
 * methods hand these out. Credentials are fetched from GithubAccountProvider on each call, backed
 * by the password store; the store field is package-visible, and GithubSettingsProvider reads it
 * to build new credential records. createAction opens a repository selection for the current
 * account, connect runs a full repository listing just to see it succeed, and the editor and view
 * methods each build a new login panel over the GitHub settings.
 */
package norterex;

import java.io.IOException;

public final class GithubService implements NodeFactory
{
	private final GithubRepositoryClient client;
	private final GithubRepositoryProvider repositoryProvider;
	private final GithubAccountProvider mapper;
	final PasswordStore host;
	private final GithubSettings httpSettings;

	public GithubService(PasswordStore host, Preferences preferences)
	{
		if (host == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (preferences == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		this.host = host;
		mapper = new GithubAccountProvider(host);
		// Proxy settings come from the update-check settings, so GitHub requests use the same
		// connection settings as the update check.
		client = new GithubRepositoryClient(preferences.getUpdateCheckSettings().getHttpSettings());

		httpSettings = preferences.getGithubSettings();
		repositoryProvider = new GithubRepositoryProvider(client, httpSettings);
	}

	public String getId()
	{
		String string = "github";
		if (string == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return string;
	}

	public String getTitle()
	{
		String string = "GitHub";
		if (string == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return string;
	}

	public MapHolder getIcon()
	{
		SettingsBuilder builder = new SettingsBuilder();
		// Registers GithubSettingsProvider as the factory for GithubCredentials records under the
		// key GithubSettings, so new records are bound to this service's password store.
		builder.register("GithubSettings", GithubCredentials.class, new GithubSettingsProvider(this));
		if (builder == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return builder;
	}

	public BaseAction createAction(MessageListener listener, ComponentFactory componentFactory, UrlHistoryPanel actionContext, ParentWindow parent)
	{
		if (listener == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (componentFactory == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (actionContext == null)
		{
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		// The account is looked up anew for each action, so credential changes made after
		// construction are picked up.
		SelectAction action = new SelectAction("GitHub", mapper.getAccount(componentFactory), repositoryProvider, listener, actionContext, parent);
		if (action == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return action;
	}

	public AccountEditor createEditor(ParentWindow parent)
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GithubLoginPanel panel = new GithubLoginPanel(parent, httpSettings);
		if (panel == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	public AccountView createView(ParentWindow parent)
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GithubLoginPanel panel = new GithubLoginPanel(parent, httpSettings);
		if (panel == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	public void connect(KnownHostsStore knownHostsStore, ComponentFactory componentFactory) throws IOException, ConnectionException
	{
		if (knownHostsStore == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (componentFactory == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		GithubCredentials cred = mapper.getAccount(componentFactory);
		try
		{
			// The listing is discarded; only success or failure matters. SettingsParseException is
			// wrapped in IOException because connect does not declare it.
			client.searchRepositories(cred.getUserName(), cred.getToken(knownHostsStore));
		}
		catch (SettingsParseException e)
		{
			throw new IOException(e);
		}
	}

	public Validatable createValidatable(ComponentFactory componentFactory)
	{
		if (componentFactory == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		GithubCredentials cred = mapper.getAccount(componentFactory);
		if (cred == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return cred;
	}
}
