/*
 * HTTP client that fetches an XML document from a hosting domain with Basic authentication through
 * the configured proxy. query first tries https; fetch turns a redirect or a 403 over https into
 * RedirectException, and query then retries once, either at the redirect target or at plain http.
 * The useHttps flag records which scheme the last query ended on and is read by subclasses through
 * isHttps.
 */
package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import lombok.SneakyThrows;

public class HttpProviderClient {
    private static final AppLogger LOGGER = LoggerFactory.getLogger("norterex.hostingprovider");

    protected final boolean isHttps() {
        return this.useHttps;
    }

    protected final XmlDocument query(String domain, String userName, String password) throws IOException {
        try {
            // fetch throws RedirectException without declaring it; this lets the catch below accept it
            if (false) {
                throw (RedirectException) null;
            }
            this.useHttps = true;
            return this.fetch(new URL("https://" + domain), userName, password);
        } catch (RedirectException redir) {
            // A redirect to a plain location is not followed, so the login does not leave https
            // that way.
            if (redir.location != null && !redir.location.startsWith("https://"))
                throw new IOException("Redirected to " + redir.location);
            LOGGER.debug("Falling back to http://-query");

            // Cleared for every retry, including one that follows an https Location, so isHttps
            // then reports false.
            this.useHttps = false;
            String location = redir.location != null
                    ? redir.location
                    : "http://" + domain;
            return this.fetch(new URL(location), userName, password);
        }
    }

    /**
     * Lombok's SneakyThrows lets the checked exceptions raised here leave without a throws clause.
     */
    @SneakyThrows
    private XmlDocument fetch(URL url, String userName, String password) {
        URLConnection urlConnection = HttpConnector.openConnection(url, this.proxySettings);
        HttpURLConnection connection = (HttpURLConnection) urlConnection;

        connection.setDoOutput(true);
        connection.setRequestProperty("Accept", "application/xml");
        connection.setRequestProperty("Content-type", "application/xml");
        // Credentials are joined as user:password and Base64-encoded from the platform default
        // charset bytes to form the Basic header value.
        String basicAuth = Base64.getEncoder().encodeToString((userName +":"+ password).getBytes());
        urlConnection.setRequestProperty("Authorization", "Basic "+ basicAuth);
        connection.setRequestMethod("GET");
        InputStream in;
        try {
            in = urlConnection.getInputStream();
        } catch (IOException e) {
            // getInputStream throws on error statuses, so the code is read here: a 403 on https
            // becomes a redirect with no location, and any other status becomes an
            // HttpStatusException carrying it.
            int status = connection.getResponseCode();
            if (status == 403 && url.getProtocol().equals("https"))
                throw new RedirectException(null);
            else
                throw new HttpStatusException(e, status);
        }

        int status = connection.getResponseCode();
        // A 301, 302 or 303 that reaches this point is reported as a redirect with its Location
        // header, which may be null; the stream is closed before throwing.
        if (status == 301 || status == 302 || status == 303) {
            String location = connection.getHeaderField("Location");
            in.close();
            throw new RedirectException(location);
        } else {
            try {
                // The finally block closes the stream whether parsing succeeds or throws.
                return new XmlParser(in).parse();
            } finally {
                in.close();
            }
        }
    }

    protected HttpProviderClient(ProxySettings proxySettings) {
        this.proxySettings = proxySettings;
    }

    private final ProxySettings proxySettings;
    private boolean useHttps;
}
