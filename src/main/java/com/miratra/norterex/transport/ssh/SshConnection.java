package com.miratra.norterex.transport.ssh;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ConnectionException;
import norterex.KnownHostsStore;
import norterex.PasswordStore;
import norterex.SettingsLoadException;
import norterex.SettingsReader;
import norterex.SettingsWriter;
import norterex.SshKeyFileAuth;
import norterex.ValueStore;

/**
 * How a user logs in to one SSH server: with a private key file or with a password, whose secret
 * is kept through the password store.
 */
public final class SshConnection extends SshSessionBase {
	@Nullable
	private String user;
	@Nullable
	private String host;
	@Nullable
	private SshKeyFileAuth keyFileAuth;
	@Nullable
	private ValueStore password;

	@NotNull
	public static SshConnection create(@Nullable String user, @Nullable String host, @NotNull PasswordStore passwords) {
		final SshConnection connection = new SshConnection(passwords);
		connection.user = user;
		connection.host = host;
		return connection;
	}

	private SshConnection(@NotNull PasswordStore passwords) {
		super(passwords);
	}

	/**
	 * True if this is the login of the user at the server.
	 */
	public boolean isFor(@NotNull String user, @NotNull String host) {
		return user.equals(this.user) && host.equals(this.host);
	}

	/**
	 * Null when the password is used.
	 */
	@Nullable
	public SshKeyFileAuth getKeyFileAuth() {
		return keyFileAuth;
	}

	public void setKeyFileAuth(@Nullable SshKeyFileAuth keyFileAuth) {
		this.keyFileAuth = keyFileAuth;
	}

	/**
	 * A null password clears it; otherwise store keeps it in the password store, not just for this
	 * program run.
	 */
	public void setPassword(@Nullable String password, boolean store, @Nullable KnownHostsStore secrets) throws ConnectionException {
		if (password == null) {
			this.password = null;
			return;
		}
		final ValueStore value = orDefault(this.password);
		value.save(password, store, secrets);
		this.password = value;
	}

	@Nullable
	public String getPassword(@Nullable KnownHostsStore secrets) throws ConnectionException {
		return password != null ? password.load(secrets) : null;
	}

	public boolean isStorePassword() {
		return password != null && password.isValid();
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeString("user", user);
		writer.writeString("host", host);
		writer.writeObject("keyFile", keyFileAuth);
		sendTo(writer, "password", password);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		user = reader.readString("user", user);
		host = reader.readString("host", host);
		keyFileAuth = (SshKeyFileAuth) reader.readObject("keyFile", keyFileAuth);
		password = request(reader, "password");
	}
}
