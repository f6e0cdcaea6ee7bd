/*
 * Lists the repositories of a hosting account for the account chooser. create wires a provider
 * instance, its prompt texts and the password store into a DefaultHostingProvider. queryProjects
 * fetches the account's repository list as XML through the inherited query method and turns each
 * entry into a RemoteRepository. Git entries get an SSH-style clone address built from the account
 * subdomain and the repository title, and Subversion entries get an HTTP or HTTPS address chosen
 * by the inherited isHttps setting. Entries of any other version-control type are dropped.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BeanstalkProvider extends AbstractQueryProvider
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

		String signupUrl = "http://beanstalkapp.com/pricing";
		HostingMessages messages = new HostingMessages(
			signupUrl,
			"Please enter the domain name from your beanstalk account.",
			"Please enter the user name from your beanstalk account.",
			"Please enter the password for your beanstalk account.",
			"Use the same login information as for the beanstalk website and make sure that for 'My Profile' - 'Account' - 'Account Settings' - 'Developer API' is enabled.",
			"If you don't have an beanstalk account yet, but want to use beanstalk, please register at beanstalk.com.",
			"Use the password from the beanstalk website."
		);
		return new DefaultHostingProvider("beanstalk", "Beanstalk", progressMonitor, new BeanstalkProvider(proxySettings), false, messages);
	}

	public BeanstalkProvider(ProxySettings proxySettings)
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
			response = query(account + ".beanstalkapp.com/api/repositories.xml", user, password);
		}
		catch (HttpStatusException e)
		{
			// A 401 is rethrown as a plain IOException whose message points at the account's API
			// switch; every other HTTP status error propagates unchanged.
			if (e.getStatusCode() == 401)
			{
				throw new IOException("Unauthorized request (HTTP 401); did you forget to enable the API in your beanstalk account?");
			}
			throw e;
		}

		// Read once before the loop, so every Subversion address in one result uses the same
		// scheme.
		boolean useHttps = isHttps();
		List list = new ArrayList();
		Iterator it = response.getRoot().getChildren();
		while (it.hasNext())
		{
			XmlElement repoElement = (XmlElement)it.next();
			RemoteRepository repo = parseRepository(repoElement, account, useHttps);
			// parseRepository returns null for unsupported version-control types, and skipping
			// those keeps null entries out of the list.
			if (repo == null)
			{
				continue;
			}
			list.add(repo);
		}

		return list;
	}

	private static RemoteRepository parseRepository(XmlElement repoElement, String account, boolean useHttps) throws SettingsParseException
	{
		// If getRequiredChild throws SettingsParseException for either child, it propagates out of
		// queryProjects and no partial list is returned.
		String name = XmlUtil.getRequiredChild(repoElement, "title").getText();
		String scm = XmlUtil.getRequiredChild(repoElement, "vcs").getText();

		if ("git".equals(scm))
		{
			// The title is prefixed with a slash and suffixed with .git, so title shop becomes the
			// path /shop.git under the account's subdomain.
			String url = "git@" + account + ".beanstalkapp.com:/" + name + ".git";
			return new RemoteRepository(name, null, url);
		}
		if ("subversion".equals(scm))
		{
			String protocol = useHttps ? "https" : "http";
			// Subversion repositories sit on a separate svn subdomain of the account, with the
			// bare title as the path and no .git suffix.
			String url = protocol + "://" + account + ".svn.beanstalkapp.com/" + name;
			return new RemoteRepository(name, null, url);
		}
		return null;
	}
}
