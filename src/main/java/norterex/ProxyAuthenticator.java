/*
 * Authenticator that answers every credential request with one fixed user name and password.
 * HttpConnector installs it as the process-wide default whenever a proxy user is configured.
 */
package norterex;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
	final String username;
	final String password;

	ProxyAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password.toCharArray());
	}
}
