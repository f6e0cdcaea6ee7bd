/*
 * Holds a GitHub user name and a value store for the password or token, and persists both through
 * settings under the keys userName and token. The secret is read and written only through that
 * store, with a known hosts store passed in.
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshSessionBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The GitHub account: the user name and the password or API token, which is kept in the password
 * store.
 */
public final class GithubCredentials extends SshSessionBase implements Validatable
{
	@Nullable
	private String userName;
	@Nullable
	private ValueStore token;

	public GithubCredentials(PasswordStore passwords)
	{
		super(passwords);
	}

	/**
	 * Stricter than hasToken: the store object must also report a value through
	 * ValueStores.hasValue.
	 */
	public boolean isValid()
	{
		return userName != null && ValueStores.hasValue(token);
	}

	@Nullable
	public String getUserName()
	{
		return userName;
	}

	public void setUserName(@Nullable String userName)
	{
		this.userName = userName;
	}

	public boolean hasToken()
	{
		return token != null;
	}

	@Nullable
	public String getToken(KnownHostsStore knownHostsStore) throws ConnectionException
	{
		// Reading sets the field to the store returned by orDefault, so after getToken, hasToken
		// reports true even when nothing was stored.
		token = orDefault(token);
		return token.load(knownHostsStore);
	}

	public void setToken(@NotNull String value, KnownHostsStore knownHostsStore) throws ConnectionException
	{
		token = orDefault(token);
		token.save(value, true, knownHostsStore);
	}

	public void clearToken()
	{
		token = null;
	}

	public void save(@NotNull SettingsWriter writer)
	{
		writer.writeString("userName", userName);
		sendTo(writer, "token", token);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException
	{
		userName = reader.readString("userName", (String)null);
		token = request(reader, "token");
	}
}
