package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the key file entries whose passphrases go to one password store.
 */
public final class SshKeyFileFactory {
	@NotNull
	private final PasswordStore passwords;

	public SshKeyFileFactory(@NotNull PasswordStore passwords) {
		this.passwords = passwords;
	}

	@NotNull
	public SshKeyFileAuth create(@NotNull File file) {
		final SshKeyFileAuth auth = new SshKeyFileAuth(passwords);
		auth.setFile(file);
		return auth;
	}
}
