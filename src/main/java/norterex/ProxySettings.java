package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of an HTTP proxy.
 */
public final class ProxySettings implements Persistable {
	/**
	 * A null host means no proxy: HttpConnector then connects directly.
	 */
	private String host;

	public static MapHolder createDescriptor() {
		SettingsBuilder builder = new SettingsBuilder();
		// Settings stored under "HttpProxySettings" are created by ProxySettingsFactory.
		builder.register("HttpProxySettings", ProxySettings.class, new ProxySettingsFactory());
		return builder;
	}

	/**
	 * Port 3128 stays in effect unless a stored value or setPort replaces it.
	 */
	private int port = 3128;
	private String user;
	private String password;

	/**
	 * Gets the name of the HTTP proxy host.
	 *
	 * @return the host name
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Gets the port of the HTTP proxy host.
	 *
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Gets the user name.
	 *
	 * @return the user name
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Gets the password.
	 *
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the name of the HTTP proxy host.
	 *
	 * @param host the host name
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Sets the port of the HTTP proxy host.
	 *
	 * @param port the port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * Sets the user name.
	 *
	 * @param user the user name
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Sets the password
	 *
	 * @param password the password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @impl
	 */
	public void save(@NotNull SettingsWriter writer) {
		// The keys must match those in readState, or stored values are not found again.
		writer.writeString("proxyHost", host);
		writer.writeInt("proxyPort", port);
		writer.writeString("proxyUser", user);
		writer.writeString("proxyPassword", password);
	}

	/**
	 * @impl
	 */
	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// The current values act as defaults, so a missing key leaves the field unchanged. For
		// example, a missing "proxyPort" keeps 3128.
		host = reader.readString("proxyHost", host);
		port = reader.readInt("proxyPort", port);
		user = reader.readString("proxyUser", user);
		password = reader.readString("proxyPassword", password);
	}
}
