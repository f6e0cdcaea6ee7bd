/*
 * Holds an optional private key file and a passphrase store for an SSH key session, and writes and
 * reads the key path and passphrase through the settings writer and reader. store and
 * getPassphrase first replace the field with orDefault's result and then save or load through it.
 * As a result, isStorePassphrase can only be true once one of them, or load, has set the field and
 * that store reports itself valid.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.norterex.transport.ssh.SshSessionBase;

/**
 * A private key file and its passphrase, which is kept through the password store.
 */
public final class SshKeyFileAuth extends SshSessionBase {
	@Nullable
	private File file;
	@Nullable
	private ValueStore passphrase;

	public SshKeyFileAuth(@NotNull PasswordStore passwords) {
		super(passwords);
	}

	@Nullable
	public File getFile() {
		return file;
	}

	public void setFile(@Nullable File file) {
		this.file = file;
	}

	public boolean hasFile() {
		return file != null;
	}

	/**
	 * With store the passphrase is kept in the password store, otherwise for this program run.
	 */
	public void store(@Nullable String passphrase, boolean store, @Nullable KnownHostsStore secrets) throws ConnectionException {
		this.passphrase = orDefault(this.passphrase);
		this.passphrase.save(passphrase, store, secrets);
	}

	@Nullable
	public String getPassphrase(@Nullable KnownHostsStore secrets) throws ConnectionException {
		this.passphrase = orDefault(this.passphrase);
		return this.passphrase.load(secrets);
	}

	public boolean isStorePassphrase() {
		return passphrase != null && passphrase.isValid();
	}

	public void save(@NotNull SettingsWriter writer) {
		writer.writeString("file", file != null ? file.getAbsolutePath() : null);
		sendTo(writer, "passphrase", passphrase);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// The current file's path is the default handed to readString, and a null result clears
		// the file.
		final String path = reader.readString("file", file != null ? file.getAbsolutePath() : null);
		file = path != null ? new File(path) : null;
		passphrase = request(reader, "passphrase");
	}
}
