package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A helper class, responsible for creating HTTP connections.
 */
public final class HttpConnector {
	private static final AppLogger log = LoggerFactory.getLogger("q.proxy");

	/**
	 * Values are in milliseconds and are read once when the class loads. The defaults are 10
	 * seconds to connect and 60 seconds to read.
	 */
	public static final int connectTimeout = Settings.getInt("q.connection.timeout.connect", new Integer(10000));
	public static final int readTimeout = Settings.getInt("q.connection.timeout.read", new Integer(60000));

	/**
	 * Tries to open a stream for a connection.
	 * If an error occurs, retries are offered with the help of a dialog.
	 * If the error can't be retried, the original error is thrown again.
	 *
	 * @param prefix      the dialog title prefix
	 * @param url         the requested URL
	 * @param settings    the HTTP settings
	 * @param parent      the parent for a potential dialog
	 * @return the input stream
	 *
	 * @throws IOException
	 * @throws CancelledException if the user cancels the dialog
	 */
	public static @NotNull InputStream openStreamWithRetry(@NotNull String prefix, @NotNull URL url, @NotNull ProxySettings settings,
	                                                      @NotNull ParentWindow parent) throws IOException, CancelledException {
		// Loops until a stream opens. It also stops when an error cannot be retried, which
		// rethrows it, or when the user cancels, which throws CancelledException. Each pass reads
		// the settings again, so changes made in the proxy dialog apply on the next attempt.
		for (;;) {
			URLConnection connection = openConnection(url, connectTimeout, readTimeout, settings);
			try {
				InputStream is = connection.getInputStream();
				return is;
			}
			catch (IOException ex) {
				// The message names only the protocol and the host, not the path.
				String msg = "Could not connect to " + url.getProtocol() + "://" + url.getHost() + ".";
				log.error(msg, ex);
				if (!confirmRetry(ex, msg, prefix, settings, parent)) {
					throw ex;
				}
			}
		}
	}

	/**
	 * Shows a dialog in which the user can confirm retry of the connection.
	 * Returns false if the given exception is no type that can be retried.
	 *
	 * @param ex          the original exception
	 * @param errorText   the error message
	 * @param prefix      the dialog title prefix
	 * @param settings    the HTTP settings
	 * @param parent      the parent for the dialog
	 * @return true if the retry was confirmed
	 * @throws CancelledException if the user cancels the dialog
	 */
	public static boolean confirmRetry(@NotNull IOException ex, @NotNull String errorText, @NotNull String prefix,
	                                   @NotNull ProxySettings settings, @NotNull ParentWindow parent) throws CancelledException {
		// Returning false makes openStreamWithRetry rethrow the original exception.
		// UnknownHostException, for example, is not retried.
		if (!isRetryableError(ex)) {
			return false;
		}
		// errorText becomes ConnectFailureInfo's title and prefix becomes its message. The message
		// later becomes the proxy settings dialog title.
		ProxyErrorDialog dialog = EdtGuard.runOnEdt(new ConnectFailureInfo(settings, ex, errorText, prefix, parent));
		// Cancelling the dialog ends the whole retry loop instead of returning false.
		if (!Dialogs.showDialog(dialog, parent)) {
			throw new CancelledException();
		}
		return true;
	}

	private static boolean isRetryableError(Exception ex) {
		// ConnectException is a subclass of SocketException, so the last test covers it too.
		// SocketTimeoutException is not a subclass and needs its own test.
		return ex instanceof ConnectException || ex instanceof SocketTimeoutException || ex instanceof SocketException;
	}

	/**
	 * Creates a connection to the specified URL.
	 *
	 * @param url         the URL
	 * @param settings    the HTTP settings
	 * @return a connection for the given URL
	 * @throws IOException on I/O errors
	 */
	public static @NotNull URLConnection openConnection(@NotNull URL url, @Nullable ProxySettings settings) throws IOException {
		return openConnection(url, connectTimeout, readTimeout, settings);
	}

	/**
	 * Creates a connection to the specified URL.
	 *
	 * @param url         the URL
	 * @param connTimeout the connection timeout, in milliseconds
	 * @param readTimeout the read timeout, in milliseconds
	 * @param settings    the HTTP settings
	 * @return a connection for the given URL
	 * @throws IOException on I/O errors
	 */
	public static @NotNull URLConnection openConnection(@NotNull URL url, int connTimeout, int readTimeout, @Nullable ProxySettings settings)
	                                                    throws IOException {
		// Null settings, or a null host, give a direct connection.
		String proxyHost = settings != null ? settings.getHost() : null;
		int proxyPort = settings != null ? settings.getPort() : 0;
		String proxyUser = settings != null ? settings.getUser() : null;
		String proxyPassword = settings != null ? settings.getPassword() : null;
		URLConnection connection;
		if (proxyHost != null) {
			if (proxyUser != null) {
				// Authenticator.setDefault is process-wide, so this applies to every later
				// connection that asks for credentials. It is not cleared when no user is set.
				Authenticator.setDefault(new ProxyAuthenticator(proxyUser, proxyPassword));
			}
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
			connection = url.openConnection(proxy);
		}
		else {
			connection = url.openConnection();
		}

		// The timeouts are set before the connection is actually made, which happens on connect or
		// getInputStream.
		connection.setConnectTimeout(connTimeout);
		connection.setReadTimeout(readTimeout);

		return connection;
	}
}
