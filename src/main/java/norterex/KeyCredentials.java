/*
 * Associates a repository URL with a private key file and a flag about saving the key. The URL is
 * fixed at creation, except that load may replace it, and isUsable tells whether all parts needed
 * for authentication are present.
 */
package norterex;

/*
 * Private key credentials for a repository URL
 */
public final class KeyCredentials implements Persistable {
	private boolean savePrivateKey;
	private String url;
	private SshKeyFileAuth privateKey;

	/**
	 * Creates credentials with a null URL, so isUsable stays false unless load supplies one.
	 */
	public static KeyCredentials createEmpty() {
		return new KeyCredentials(null);
	}

	public static KeyCredentials forUrl(String url) {
		if (url == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new KeyCredentials(url);
	}

	/**
	 * The new instance shares the source's key object rather than duplicating it, so changes to
	 * that key show through both.
	 */
	public static KeyCredentials copyWithUrl(String url, KeyCredentials source) {
		KeyCredentials credentials = new KeyCredentials(url);
		credentials.savePrivateKey = source.savePrivateKey;
		credentials.privateKey = source.privateKey;
		return credentials;
	}

	private KeyCredentials(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public SshKeyFileAuth getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(SshKeyFileAuth privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * Needs a URL, a key and a file on that key; for example, a key without a file makes this
	 * false.
	 */
	public boolean isUsable() {
		return url != null && privateKey != null && privateKey.hasFile();
	}

	public boolean isSavePrivateKey() {
		return savePrivateKey;
	}

	public void setSavePrivateKey(boolean savePrivateKey) {
		this.savePrivateKey = savePrivateKey;
	}

	/**
	 * Only url and privateKey are written; savePrivateKey is not persisted by this method.
	 */
	public void save(SettingsWriter state) throws SettingsLoadException {
		if (state == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		state.putString("url", url);

		state.putObject("privateKey", privateKey);
	}

	public void load(SettingsReader state) throws SettingsLoadException {
		if (state == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Missing entries keep the current values, and the stored object is cast to
		// SshKeyFileAuth.
		url = state.getString("url", url);
		privateKey = (SshKeyFileAuth) state.getObject("privateKey", privateKey);
	}
}
