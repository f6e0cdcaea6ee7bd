/*
 * Adapts the GitHub client to the generic ProjectSource contract used by the account chooser.
 * loadProjects casts the generic account to GithubCredentials and fetches the repository list
 * through the client. getProjects supplies the name and owner columns that display each result,
 * and formatSelection turns a chosen repository into an SSH clone address. createPanel builds a
 * login panel from the settings given at construction; those settings may be null, since only the
 * client is checked.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class GithubRepositoryProvider implements ProjectSource
{
	private final GithubRepositoryClient client;
	private final GithubSettings settings;

	public GithubRepositoryProvider(GithubRepositoryClient client, GithubSettings settings)
	{
		if (client == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.client = client;
		this.settings = settings;
	}

	public String getLabel()
	{
		String string = "GitHub";
		if (string == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return string;
	}

	public AccountEditor createPanel(ParentWindow parent)
	{
		if (parent == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		GithubLoginPanel panel = new GithubLoginPanel(parent, settings);
		if (panel == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return panel;
	}

	public List listRepositories(GithubCredentials account, KnownHostsStore knownHostsStore) throws IOException, SettingsParseException, ConnectionException
	{
		if (account == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (knownHostsStore == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The token is looked up through the known-hosts store on every listing rather than kept
		// here, and any exception from the credentials or the client propagates to the caller.
		List repositories = client.searchRepositories(account.getUserName(), account.getToken(knownHostsStore));
		if (repositories == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return repositories;
	}

	public List getProjects()
	{
		List list = new ArrayList();
		// Name comes first, then owner; each column reads its text from the GithubRepository row
		// it is given.
		list.add(new GithubNameColumn(this, "Name"));
		list.add(new GithubOwnerColumn(this, "Owner"));
		if (list == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return list;
	}

	public String buildCloneUrl(GithubRepository repository, GithubCredentials account)
	{
		if (repository == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (account == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		StringBuilder buf = new StringBuilder();
		// The address has SSH form with owner and name, so owner octo and name demo give the path
		// octo/demo.git after the host prefix.
		buf.append("git@github.com:");
		buf.append(repository.getOwner());
		buf.append('/');
		buf.append(repository.getName());
		buf.append(".git");
		String url = buf.toString();
		if (url == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return url;
	}

	public String formatSelection(Object repository, Validatable account)
	{
		// Both casts throw ClassCastException if the caller passes objects of other types.
		return buildCloneUrl((GithubRepository)repository, (GithubCredentials)account);
	}

	public List loadProjects(Validatable account, KnownHostsStore knownHostsStore) throws IOException, SettingsParseException, ConnectionException
	{
		return listRepositories((GithubCredentials)account, knownHostsStore);
	}
}
