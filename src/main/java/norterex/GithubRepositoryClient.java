/*
 * Fetches a user's repository list from the service's XML API and turns it into GithubRepository
 * objects. searchRepositories builds the request path from the encoded user name and hands it to
 * queryRepositories. queryRepositories runs the inherited query call, checks that the root is a
 * repositories element typed as an array, and passes each repository child to parseRepository. An
 * entry with a missing or malformed required field raises GithubParseException, which is logged
 * and skips only that entry, while I/O and settings errors abort the whole call.
 */
package norterex;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class GithubRepositoryClient extends HttpProviderClient
{
	private static final AppLogger log = LoggerFactory.getLogger("github.query.searchRepository");
	private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

	public GithubRepositoryClient(ProxySettings proxySettings)
	{
		super(proxySettings);

		if (proxySettings == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}

	public List searchRepositories(String user, String token) throws IOException, SettingsParseException
	{
		if (user == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (token == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}

		try
		{
			// The user name is passed through StringUtils2.encode only for the path; the raw name
			// is still used for authentication.
			String query = "github.com/api/v2/xml/repos/show/" + StringUtils2.encode(user);
			return queryRepositories(query, user, token);
		}
		catch (IllegalArgumentException e)
		{
			// Only an IllegalArgumentException whose message mentions illegal characters in a
			// header value is turned into an IOException with advice for the user; any other one
			// is rethrown as is.
			if (e.getMessage().contains("Illegal character(s) in message header value"))
			{
				throw new IOException("Unfortunately you have run into a JRE bug which occurs for combinations of long usernames and passwords. For GitHub, please use your account's password instead of the API token (see Preferences - GitHub).");
			}
			throw e;
		}
	}

	private List queryRepositories(String location, String user, String token) throws IOException, SettingsParseException
	{
		XmlDocument response = query(location, user, token);

		List list = new ArrayList();

		XmlNode rootNode = (XmlNode)response.getRoot();
		// A wrong root element, or a root without type array, yields an empty list rather than an
		// error, so it looks the same as an account with no repositories.
		if (!"repositories".equals(rootNode.getName()) || !"array".equals(rootNode.getAttribute("type")))
		{
			return list;
		}

		Iterator it = rootNode.getChildNodes().iterator();
		while (it.hasNext())
		{
			XmlNode repoNode = (XmlNode)it.next();
			try
			{
				// Children with any other element name are ignored without logging.
				if ("repository".equals(repoNode.getName()))
				{
					parseRepository(repoNode, list);
				}
			}
			catch (GithubParseException e)
			{
				// Catching per entry means one bad repository is logged and skipped while the rest
				// are still returned.
				log.warn("Error parsing the response from '" + location + "' - will be ignored", e);
			}
		}

		return list;
	}

	private void parseRepository(XmlNode node, List list) throws GithubParseException
	{
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (list == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The first missing required field aborts this entry, so nothing is added to the list for
		// it.
		String name = getRequiredText("name", node);
		String description = getTextOrEmpty("description", node);
		getTextOrEmpty("homepage", node);
		String url = getRequiredText("url", node);
		String owner = getRequiredText("owner", node);
		// The flag's value is not kept, but the call still rejects an entry whose private element
		// is missing, not typed boolean, or not literally true or false.
		getRequiredBoolean("private", node);

		GithubRepository repository = new GithubRepository(name, description, url, owner);
		list.add(repository);
	}

	private String getTextOrEmpty(String name, XmlNode node)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Unlike getRequiredText, a missing element raises no GithubParseException here; the text
		// goes through StringUtils2.nullToEmpty, and a null result would throw
		// IllegalStateException below.
		String s = StringUtils2.nullToEmpty(node.getChildText(name));
		if (s == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return s;
	}

	private String getRequiredText(String name, XmlNode node) throws GithubParseException
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// A missing child gives null and is reported as GithubParseException, which
		// queryRepositories logs before skipping the entry.
		String s = node.getChildText(name);
		if (s == null)
		{
			throw new GithubParseException("no element '" + name + "' found");
		}
		if (s == null)
		{
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return s;
	}

	private boolean getRequiredBoolean(String name, XmlNode node) throws GithubParseException
	{
		if (name == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (node == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		XmlNode xmlNode = (XmlNode)node.getChild(name);
		if (xmlNode == null)
		{
			throw new GithubParseException("element '" + name + "' expected");
		}
		// The comparisons are exact and case-sensitive, so an element typed boolean whose text is
		// True fails with the unexpected-content message.
		if (!"boolean".equals(xmlNode.getAttribute("type")))
		{
			throw new GithubParseException("boolean type expected");
		}
		String text = xmlNode.getText();
		if ("true".equals(text))
		{
			return true;
		}
		if ("false".equals(text))
		{
			return false;
		}
		throw new GithubParseException("unexpected content found for element '" + name + "': '" + text + "'");
	}
}
