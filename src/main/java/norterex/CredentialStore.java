package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.norterex.transport.askpass.AskPassCredentials;
import com.miratra.norterex.transport.ssh.SshConnection;
import com.miratra.norterex.transport.ssh.SshRuntime;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The credentials git's askpass requests were answered with, one entry per remote, and the logins
 * of the built-in SSH client, kept in the credentials file. Their passwords are kept through the
 * password store.
 */
public final class CredentialStore implements Persistable {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.credentials");

	private final PasswordStore passwords;
	private final List askedPasswords = new ArrayList();
	private final List sshLogins = new ArrayList();

	/**
	 * A file that cannot be read is added to recoveredFiles, and the store starts empty.
	 */
	@NotNull
	public static CredentialStore load(@NotNull File file, @NotNull PasswordStore passwords, @NotNull Set recoveredFiles) {
		CredentialStore result = new CredentialStore(passwords);
		try {
			result = (CredentialStore) SettingsIO.read(SettingsIO.readFile(file), createRegistry(passwords), DefaultOptions.create());
		}
		catch (SettingsLoadException ex) {
			ErrorReporter.handleFileError(ex, file, LOG, recoveredFiles);
		}
		catch (SettingsParseException ex) {
			ErrorReporter.handleFileError(ex, file, LOG, recoveredFiles);
		}
		catch (FileNotFoundException ex) {
			ErrorReporter.logMissingFile(ex, file, LOG);
		}
		return result;
	}

	private static SettingsRegistry createRegistry(final PasswordStore passwords) {
		final SettingsBuilder builder = new SettingsBuilder();
		builder.register("Credentials", CredentialStore.class, new RecordFactory() {
			public Persistable create() {
				return new CredentialStore(passwords);
			}
		});
		builder.register("AskPassCredentials", AskPassCredentials.class, new RecordFactory() {
			public Persistable create() {
				return AskPassCredentials.create(passwords);
			}
		});
		builder.register("SshConnection", SshConnection.class, new RecordFactory() {
			public Persistable create() {
				return SshConnection.create(null, null, passwords);
			}
		});
		builder.register("SshKeyFileAuth", SshKeyFileAuth.class, new RecordFactory() {
			public Persistable create() {
				return new SshKeyFileAuth(passwords);
			}
		});
		return builder;
	}

	private CredentialStore(@NotNull PasswordStore passwords) {
		this.passwords = passwords;
	}

	public synchronized void save(@NotNull File file) throws IOException {
		try {
			SettingsIO.writeFile(SettingsIO.toSettings(this, "Credentials", createRegistry(this.passwords)), file, "UTF-8");
		}
		catch (SettingsLoadException e) {
			Assert.fail(e);
		}
	}

	public synchronized void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeList("askedPasswords", this.askedPasswords);
		writer.writeList("sshLogins", this.sshLogins);
	}

	public synchronized void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		this.askedPasswords.clear();
		reader.readList("askedPasswords", this.askedPasswords);
		this.sshLogins.clear();
		reader.readList("sshLogins", this.sshLogins);
	}

	/**
	 * The store the entries keep their passwords in.
	 */
	@NotNull
	public PasswordStore getCipher() {
		return this.passwords;
	}

	@Nullable
	public synchronized AskPassCredentials findAskedPassword(@NotNull String remoteId) {
		for (Iterator iterator = this.askedPasswords.iterator(); iterator.hasNext(); ) {
			final AskPassCredentials credentials = (AskPassCredentials) iterator.next();
			if (remoteId.equals(credentials.getRemoteId())) {
				return credentials;
			}
		}
		return null;
	}

	/**
	 * Replaces the entry of the same remote.
	 */
	public synchronized void addAskedPassword(@NotNull AskPassCredentials credentials) {
		for (Iterator iterator = this.askedPasswords.iterator(); iterator.hasNext(); ) {
			final AskPassCredentials existing = (AskPassCredentials) iterator.next();
			if (Comparisons.equal(existing.getRemoteId(), credentials.getRemoteId())) {
				iterator.remove();
			}
		}
		this.askedPasswords.add(credentials);
	}

	/**
	 * The SSH login of the user at the server ("host" or "host:port"), or null.
	 */
	@Nullable
	public synchronized SshConnection findSshLogin(@NotNull String user, @NotNull String server) {
		for (Iterator iterator = this.sshLogins.iterator(); iterator.hasNext(); ) {
			final SshConnection login = (SshConnection) iterator.next();
			if (login.isFor(user, server)) {
				return login;
			}
		}
		return null;
	}

	/**
	 * Replaces the login of the same user and server.
	 */
	public synchronized void addSshLogin(@NotNull String user, @NotNull String server, @NotNull SshConnection login) {
		for (Iterator iterator = this.sshLogins.iterator(); iterator.hasNext(); ) {
			if (((SshConnection) iterator.next()).isFor(user, server)) {
				iterator.remove();
			}
		}
		this.sshLogins.add(login);
	}

	/**
	 * Forgets every entry, and the SSH logins the built-in client remembers for this run.
	 */
	public synchronized void clear() {
		this.askedPasswords.clear();
		this.sshLogins.clear();
		SshRuntime.getCredentialProvider().clear();
	}
}
