package norterex;

/**
 * A user name and password for logging in to a Subversion repository.
 */
public final class Credentials {
	private final String username;
	private final String password;

	public Credentials(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
