/*
 * Username and password settings for one SVN URL. The password lives in a ValueStore that is
 * created lazily by orDefault on first use and read or written through the known-hosts secret
 * store. Persistence writes url and username as strings and the password holder through the base
 * class's sendTo and request.
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshSessionBase;

/**
 * User credentials for authenticating with an SVN repository.
 */
public final class SvnCredentials extends SshSessionBase {
	private boolean storePassword;
	private String url;
	private String username;
	private ValueStore keyInfo;
	
	/**
	 * The URL stays null, so hasUrl is false until load sets it.
	 */
	public static SvnCredentials create(PasswordStore context)
	{
		return new SvnCredentials(context);
	}
	
	public static SvnCredentials createWithUrl(PasswordStore context, String url)
	{
		SvnCredentials credentials = new SvnCredentials(context);
		credentials.url = url;
		return credentials;
	}
	
	/**
	 * Takes the source's context and shares its password holder by reference, so both instances
	 * read and write the same stored password.
	 */
	public static SvnCredentials copyWithUrl(String url, SvnCredentials source)
	{
		SvnCredentials credentials = new SvnCredentials(source.getContext());
		credentials.storePassword = source.storePassword;
		credentials.url = url;
		credentials.username = source.username;
		credentials.keyInfo = source.keyInfo;
		return credentials;
	}
	
	private SvnCredentials(final PasswordStore context)
    {
        super(context);
    }
	
	public String getUrl()
    {
        return url;
    }
	
	public String getUsername()
    {
        return username;
    }

    public void setUsername(String value)
    {
        username = value;
    }

    /**
     * Each accessor assigns orDefault's result back to keyInfo, so a holder created on first use
     * is kept for later calls.
     */
    public boolean isPassphraseRequired()
    {
        this.keyInfo = orDefault(keyInfo);
        return this.keyInfo.isReadOnly();
    }

    public boolean isKeyUsable()
    {
        this.keyInfo = orDefault(keyInfo);
        return this.keyInfo.isValid();
    }
    
    public boolean hasUrl()
    {
        return url != null;
    }

    public boolean isStorePassword()
    {
        return storePassword;
    }

    public void setStorePassword(boolean value)
    {
        this.storePassword = value;
    }

    /**
     * Loads through the holder from the given secrets store; loadCredentials in SvnLoginDialog
     * passes null here.
     */
    public String getPassword(KnownHostsStore secrets) throws ConnectionException
    {
        keyInfo = orDefault(keyInfo);
        return StringUtils2.orEmpty(keyInfo.load(secrets));
    }

    /**
     * Whether the value is actually kept depends on doStore; the holder receives it either way.
     */
    public void storePassword(String value, boolean doStore, KnownHostsStore secrets) throws ConnectionException
    {
        keyInfo = orDefault(keyInfo);
        keyInfo.save(value, doStore, secrets);
    }
    
    /**
     * storePassword is not written, and keyInfo is passed as it is, possibly still null when no
     * password accessor has run yet.
     */
    public void save(final SettingsWriter state)
    {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        state.putString("url", url);
        state.putString("username", username);
        sendTo(state, "password", keyInfo);
    }

    /**
     * url and username fall back to their current values when absent, while keyInfo is always
     * replaced by whatever request returns.
     */
    public void load(final SettingsReader state) throws SettingsLoadException
    {
        if (state == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        
        url = state.getString("url", url);
        username = state.getString("username", username);
        keyInfo = request(state, "password");
    }
}
