package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the user for what a Subversion server requires, each in its dialog: the login, the client
 * certificate and whether to trust a server certificate. Entered secrets go to the password
 * store.
 */
final class SvnAuthenticationManager {
	@NotNull
	final KnownHostsStore sessionSettings;
	@NotNull
	final SshKeyFileFactory hostStore;
	@NotNull
	final ActionParent owner;
	@NotNull
	private final PasswordStore passwords;

	SvnAuthenticationManager(@NotNull PasswordStore passwords, @NotNull ActionParent owner) {
		this.passwords = passwords;
		this.owner = owner;
		this.sessionSettings = new SessionKnownHostsStore(null, owner);
		this.hostStore = new SshKeyFileFactory(passwords);
	}

	/**
	 * The login for the repository, prefilled from the previous one; null if cancelled.
	 */
	@Nullable
	SvnCredentials askLogin(@NotNull SvnUrl location, @Nullable String realm, @Nullable SvnCredentials previous) throws ConnectionException {
		final SvnLoginDialog dialog = (SvnLoginDialog) EdtGuard.runOnEdt(new LoginPanelFactory(this, location, realm, previous));
		return Dialogs.showDialog(dialog, owner) ? dialog.buildCredentials(passwords) : null;
	}

	/**
	 * The client certificate for the server, prefilled from the previous one; null if cancelled.
	 */
	@Nullable
	KeyCredentials askClientCertificate(@NotNull SvnUrl server, @Nullable String hint, @Nullable KeyCredentials previous) throws ConnectionException {
		final ClientCertificateDialog dialog = (ClientCertificateDialog) EdtGuard.runOnEdt(new ClientCertDialogFactory(this, server, hint, previous));
		return Dialogs.showDialog(dialog, owner) ? dialog.buildCredentials() : null;
	}

	/**
	 * Whether the user accepts the server's certificate; known is the one accepted before, if any.
	 */
	boolean confirmFingerprint(@Nullable CertificateFingerprint known, @NotNull SvnUrl server, @NotNull CertificateFingerprint current) {
		return Dialogs.showDialog((DialogContent) EdtGuard.runOnEdt(new FingerprintDialogFactory(this, known, server, current)), owner);
	}
}
