package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.ServerHostKeyVerifier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ConnectionException;
import norterex.CredentialStore;
import norterex.Dialogs;
import norterex.EdtGuard;
import norterex.KnownHostsStore;
import norterex.AppLogger;
import norterex.LoggerFactory;
import norterex.ParentWindow;
import norterex.PasswordStore;
import norterex.SessionKnownHostsStore;
import norterex.SshKeyFileAuth;
import norterex.SshKeyFileFactory;
import norterex.StringUtils2;

/**
 * The built-in SSH client's side in the program: it connects, has the user confirm unknown or
 * changed host keys and asks for the credentials until a login succeeds or is cancelled.
 */
final class SshSupport {

	static final AppLogger LOG = LoggerFactory.getLogger("norterex.ssh.auth");

	private SshSupport() {
	}

	/**
	 * Dialogs are shown in the parent; entered secrets go to the credential store's password store.
	 */
	@NotNull
	static ConnectionProvider createConnectionProvider(@NotNull CredentialStore credentialStore, @NotNull ParentWindow parent) {
		return new DialogConnectionProvider(credentialStore, parent);
	}

	private static final class DialogConnectionProvider implements ConnectionProvider {
		private final CredentialStore credentials;
		private final PasswordStore passwords;
		private final ParentWindow parent;
		private final KnownHostsStore secrets;
		private final SshKeyFileFactory keyFileFactory;

		DialogConnectionProvider(CredentialStore credentials, ParentWindow parent) {
			this.credentials = credentials;
			this.passwords = credentials.getCipher();
			this.parent = parent;
			this.secrets = new SessionKnownHostsStore(null, parent);
			this.keyFileFactory = new SshKeyFileFactory(passwords);
		}

		/**
		 * Without a credential of this run, the login kept in the credential store is tried. A
		 * failed connect, a cancelled dialog or a server that offers neither public key nor
		 * password login ends in an UncheckedIOException.
		 */
		public Connection connect(String user, String hostname, int port, @Nullable SshConnection credential, KnownHosts knownHosts) {
			Connection connection = new Connection(hostname, port);
			boolean connected = false;
			try {
				connection.connect(new HostKeyVerifier(knownHosts));
				final String server = port == 22 ? hostname : hostname + ":" + port;
				SshConnection current = credential != null ? credential : credentials.findSshLogin(user, server);
				if (current != null && isComplete(current) && login(user, connection, current)) {
					remember(user, hostname, port, server, current);
					connected = true;
					return connection;
				}

				while (true) {
					if (current != null) {
						// trilead closes the connection when a key file fails to decode; each new try gets a new one.
						connection.close();
						connection = new Connection(hostname, port);
						connection.connect(new HostKeyVerifier(knownHosts));
					}
					final boolean keyAllowed = connection.isAuthMethodAvailable(user, "publickey");
					final boolean passwordAllowed = connection.isAuthMethodAvailable(user, "password");
					if (!keyAllowed && !passwordAllowed) {
						throw new IOException("The SSH server " + server + " accepts neither public key nor password authentication.");
					}

					final SshConnection previous = current;
					final SshCredentialsDialog dialog = EdtGuard.runOnEdt(() -> new SshCredentialsDialog(server, user, keyAllowed, passwordAllowed, null,
							previous, secrets, keyFileFactory, parent));
					if (!Dialogs.showDialog(dialog, parent)) {
						throw new IOException("Authentication to " + server + " was cancelled.");
					}
					current = dialog.connect(passwords);
					if (login(user, connection, current)) {
						remember(user, hostname, port, server, current);
						connected = true;
						return connection;
					}
				}
			}
			catch (IOException ex) {
				throw new UncheckedIOException(ex);
			}
			catch (ConnectionException ex) {
				throw new UncheckedIOException(new IOException(ex.getMessage(), ex));
			}
			finally {
				if (!connected) {
					connection.close();
				}
			}
		}

		/**
		 * True if the login has a key file or a password, so it can be tried without asking.
		 */
		private boolean isComplete(SshConnection login) throws ConnectionException {
			final SshKeyFileAuth keyFile = login.getKeyFileAuth();
			return keyFile != null ? keyFile.hasFile() : login.getPassword(secrets) != null;
		}

		/**
		 * Kept for this run; also in the credential store if it uses a key file or its password
		 * is stored.
		 */
		private void remember(String user, String hostname, int port, String server, SshConnection login) {
			SshRuntime.getCredentialProvider().addCredential(user, hostname, port, login);
			if (login.getKeyFileAuth() != null || login.isStorePassword()) {
				credentials.addSshLogin(user, server, login);
			}
		}

		/**
		 * False if the server rejected the credential or the key file could not be read.
		 */
		private boolean login(String user, Connection connection, SshConnection credential) throws ConnectionException {
			final SshKeyFileAuth keyFile = credential.getKeyFileAuth();
			final SshAuthenticator authenticator;
			if (keyFile != null) {
				authenticator = new SshAuthenticator(keyFile.getFile(), StringUtils2.orEmpty(keyFile.getPassphrase(secrets)), null);
			}
			else {
				authenticator = new SshAuthenticator(null, null, StringUtils2.orEmpty(credential.getPassword(secrets)));
			}
			try {
				authenticator.authenticate(user, connection);
				return true;
			}
			catch (Exception ex) {
				if (!(ex instanceof IOException)) {
					throw ex;
				}
				LOG.info("login failed: " + ex.getMessage());
				return false;
			}
		}

		/**
		 * Known keys pass; an unknown or changed key is shown to the user, and an accepted one is
		 * added to the known hosts, in memory and in the file.
		 */
		private final class HostKeyVerifier implements ServerHostKeyVerifier {
			private final KnownHosts knownHosts;

			HostKeyVerifier(KnownHosts knownHosts) {
				this.knownHosts = knownHosts;
			}

			public boolean verifyServerHostKey(String hostname, int port, String algorithm, byte[] key) throws IOException {
				// OpenSSH writes servers on other ports than 22 as "[host]:port".
				final String knownName = port == 22 ? hostname : "[" + hostname + "]:" + port;
				final int state = knownHosts.verifyHostkey(knownName, algorithm, key);
				if (state == KnownHosts.HOSTKEY_IS_OK) {
					return true;
				}

				final String fingerprint = KnownHosts.createHexFingerprint(algorithm, key);
				final boolean accepted = EdtGuard.runOnEdt(() -> Boolean.valueOf(FingerprintDialog.confirm(parent, hostname, port, algorithm, fingerprint,
						state == KnownHosts.HOSTKEY_IS_NEW))).booleanValue();
				if (!accepted) {
					LOG.info("host key of " + knownName + " rejected");
					return false;
				}

				knownHosts.addHostkey(new String[] {knownName}, algorithm, key);
				final File file = SshConnector.getKnownHostsFile();
				try {
					file.getParentFile().mkdirs();
					KnownHosts.addHostkeyToFile(file, new String[] {knownName}, algorithm, key);
				}
				catch (IOException ex) {
					LOG.warn("could not add the host key of " + knownName + " to " + file, ex);
				}
				return true;
			}
		}
	}
}
