/*
 * Lists the repositories of a hosting account project by project. queryProjects fetches the
 * project list, then calls listProjectRepositories for each project, which issues one more request
 * for that project's repositories and keeps only git and svn ones. Every request authenticates
 * with the account and user joined as account/user, plus the password. Each result pairs the
 * repository name with its project name and the clone URL taken as is from the server's response,
 * so no address is assembled locally.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CodebaseProvider extends AbstractQueryProvider
{
	public static DefaultHostingProvider create(PasswordStore progressMonitor, ProxySettings proxySettings)
	{
		if (progressMonitor == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (proxySettings == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		String signupUrl = "https://signup.codebasehq.com/free";
		HostingMessages messages = new HostingMessages(
			signupUrl,
			"Please enter the domain name (group resp. company name) from your codebase account.",
			"Please enter the user name from your codebase account.",
			"Please enter the password for your codebase account.",
			"Use the same login information as for the codebasehq website and make sure that for 'My Account' - 'API enabled?' is selected.",
			"If you don't have a codebase account yet, but want to use codebase, please register at codebasehq.com.",
			"Use the password from the codebasehq website."
		);
		return new DefaultHostingProvider("codebase", "Codebase", progressMonitor, new CodebaseProvider(proxySettings), true, messages);
	}

	public CodebaseProvider(ProxySettings proxySettings)
	{
		super(proxySettings);

		if (proxySettings == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	@Override
	public List queryProjects(String account, String user, String password) throws IOException, SettingsParseException
	{
		// The login is sent as account and user joined by a slash, so account acme and user jo
		// give acme/jo.
		XmlDocument response = query("api3.codebasehq.com/projects", account + "/" + user, password);
		List list = new ArrayList();
		Iterator it = response.getRoot().getChildren();
		while (it.hasNext())
		{
			XmlElement projectElement = (XmlElement)it.next();
			String projectName = XmlUtil.getRequiredChild(projectElement, "name").getText();
			// The permalink, not the display name, addresses the project in the follow-up request;
			// the name only labels the resulting repositories.
			String projectId = XmlUtil.getRequiredChild(projectElement, "permalink").getText();

			// One request is made per project, so an account with 3 projects costs 4 requests, and
			// a failure in any of them aborts the whole listing.
			List repos = listProjectRepositories(projectName, projectId, account, user, password);
			list.addAll(repos);
		}
		return list;
	}

	private List listProjectRepositories(String projectName, String projectId, String account, String user, String password) throws IOException, SettingsParseException
	{
		List list = new ArrayList();

		String location = "api3.codebasehq.com/" + projectId + "/repositories";
		XmlDocument response = query(location, account + "/" + user, password);
		Iterator it = response.getRoot().getChildren();
		while (it.hasNext())
		{
			XmlElement projectElement = (XmlElement)it.next();
			String scm = XmlUtil.getRequiredChild(projectElement, "scm").getText();
			// Other SCM types are skipped silently, so a project holding only such repositories
			// contributes nothing.
			if (!"git".equals(scm) && !"svn".equals(scm))
			{
				continue;
			}
			RemoteRepository repo = parseRepository(projectElement, projectName);
			list.add(repo);
		}
		return list;
	}

	private RemoteRepository parseRepository(XmlElement repoElement, String projectName) throws SettingsParseException
	{
		String name = XmlUtil.getRequiredChild(repoElement, "name").getText();
		// The clone address is used exactly as the server sends it.
		String url = XmlUtil.getRequiredChild(repoElement, "clone-url").getText();
		return new RemoteRepository(name, projectName, url);
	}
}
