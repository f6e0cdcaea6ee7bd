/*
 * Lists the repositories of a hosting account and turns them into clone locations. create wraps a
 * new provider in a DefaultHostingProvider together with the account dialog texts. queryProjects
 * requests the account's repositories.xml with the user's credentials and converts each child of
 * the response root, keeping only Git and Subversion entries.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the Git and Subversion repositories of an Unfuddle account through its XML API.
 */
public class UnfuddleProvider extends AbstractQueryProvider
{
	public static DefaultHostingProvider create(PasswordStore progressMonitor, ProxySettings proxySettings)
	{
		// Both arguments are required; null is rejected with IllegalArgumentException.
		if (progressMonitor == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (proxySettings == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		HostingMessages messages = new HostingMessages(
			"http://unfuddle.com/about/tour/plans",
			"Please enter the subdomain of your Unfuddle account.",
			"Please enter the user name of your Unfuddle account.",
			"Please enter the password of your Unfuddle account.",
			"Use the same login information as for the Unfuddle website.",
			"If you don't have an Unfuddle account yet, but want to use Unfuddle, please register at unfuddle.com.",
			"Use the password from the Unfuddle website."
		);
		return new DefaultHostingProvider("unfuddle", "Unfuddle", progressMonitor, new UnfuddleProvider(proxySettings), false, messages);
	}

	public UnfuddleProvider(ProxySettings proxySettings)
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
		XmlDocument response;
		try
		{
			// The account is the subdomain; the location is passed without a scheme.
			response = query(account + ".unfuddle.com/api/v1/repositories.xml", user, password);
		}
		catch (HttpStatusException e)
		{
			// A 401 becomes an IOException that names the likely cause; any other status error is
			// rethrown unchanged.
			if (e.getStatusCode() == 401)
			{
				throw new IOException("Unauthorized request (HTTP 401); please check the user name and password of your Unfuddle account.");
			}
			throw e;
		}

		// Read once for all entries. It only picks the Subversion scheme, since Git locations
		// always use the SSH form.
		boolean useHttps = isHttps();
		List list = new ArrayList();
		Iterator it = response.getRoot().getChildren();
		while (it.hasNext())
		{
			XmlElement repoElement = (XmlElement)it.next();
			RemoteRepository repo = parseRepository(repoElement, account, useHttps);
			// Repositories of other version control systems are left out.
			if (repo != null)
			{
				list.add(repo);
			}
		}
		return list;
	}

	private static RemoteRepository parseRepository(XmlElement repoElement, String account, boolean useHttps) throws SettingsParseException
	{
		// abbreviation, title and system are required children of each repository element; the
		// title becomes the display name.
		String name = XmlUtil.getRequiredChild(repoElement, "abbreviation").getText();
		String title = XmlUtil.getRequiredChild(repoElement, "title").getText();
		String system = XmlUtil.getRequiredChild(repoElement, "system").getText();

		if ("git".equals(system))
		{
			// For account acme and abbreviation web this gives the SSH location acme/web.git on
			// the account's subdomain.
			return new RemoteRepository(title, null, "git@" + account + ".unfuddle.com:" + account + "/" + name + ".git");
		}
		if ("svn".equals(system))
		{
			String protocol = useHttps ? "https" : "http";
			// The Subversion path joins account and abbreviation with an underscore, e.g.
			// /svn/acme_web/.
			return new RemoteRepository(title, null, protocol + "://" + account + ".unfuddle.com/svn/" + account + "_" + name + "/");
		}
		// Null tells queryProjects to skip the entry.
		return null;
	}
}
