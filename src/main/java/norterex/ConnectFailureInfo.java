/*
 * Builds the error dialog shown after a failed connection, on demand through the Provider
 * interface. The text names the proxy host and port when a proxy host is configured, then adds the
 * exception's message.
 */
package norterex;

import java.io.IOException;

final class ConnectFailureInfo implements Provider<ProxyErrorDialog> {
	final ProxySettings settings;
	final IOException cause;
	final String title;
	final String message;
	final ParentWindow parent;
	ConnectFailureInfo(ProxySettings settings, IOException cause, String title, String message, ParentWindow parent) {
		this.settings = settings;
		this.cause = cause;
		this.title = title;
		this.message = message;
		this.parent = parent;
	}

	/**
	 * @impl
	 */
	public ProxyErrorDialog produce() {
		StringBuilder text = new StringBuilder();
		String proxyHost = settings.getHost();
		// With no proxy host set, the text holds only the Details line.
		if (proxyHost != null) {
			text.append("Tried to connect using the proxy server ").append(proxyHost)
			    .append(", port ").append(settings.getPort()).append(".\n");
		}
		text.append("Details: ").append(cause.getMessage());
		return new ProxyErrorDialog(title, text.toString(), message, settings, parent);
	}

}
