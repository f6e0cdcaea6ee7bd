package norterex;

import java.io.File;

import javax.swing.JFileChooser;

import com.miratra.norterex.transport.askpass.CredentialPrompter;

import org.jetbrains.annotations.NotNull;

/**
 * Answers the prompts of SVN commands by asking the user in front of the window. User names and
 * passwords are looked up and remembered per repository in the credential store, like the answers
 * to git's askpass requests. A cancelled prompt fails with LineException.
 */
public final class SshAuthProvider implements CredentialsProvider {
	@NotNull
	private final CredentialStore store;
	@NotNull
	private final ParentWindow parent;
	private volatile boolean sslTrusted = true;

	public SshAuthProvider(@NotNull CredentialStore store, @NotNull ParentWindow parent) {
		this.store = store;
		this.parent = parent;
	}

	public String getUsername(final ParsedUrl realm) throws LineException {
		return require(EdtGuard.runOnEdt(new Provider<String>() {
			public String produce() {
				return CredentialPrompter.create(realm.describe(), store, parent).getUserName();
			}
		}));
	}

	public String getPassword(final ParsedUrl realm, String username) throws LineException {
		return require(EdtGuard.runOnEdt(new Provider<String>() {
			public String produce() {
				return CredentialPrompter.create(realm.describe(), store, parent).getPassword();
			}
		}));
	}

	/**
	 * After the server rejected the certificate (see setSslTrusted) the user is told so.
	 */
	public String getCertificateFile(final ParsedUrl realm) throws LineException {
		final String title = sslTrusted
				? "Select the client certificate for " + realm.display()
				: "The client certificate was not accepted. Select the client certificate for " + realm.display();
		return require(EdtGuard.runOnEdt(new Provider<String>() {
			public String produce() {
				final JFileChooser chooser = new JFileChooser();
				chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				if (!Dialogs.showFileChooser(chooser, title, parent)) {
					return null;
				}
				final File file = chooser.getSelectedFile();
				return file != null ? file.getAbsolutePath() : null;
			}
		}));
	}

	public String getCertificatePassword(final ParsedUrl realm) throws LineException {
		return require(EdtGuard.runOnEdt(new Provider<String>() {
			public String produce() {
				return CredentialPrompter.create("certificate " + realm.describe(), store, parent).getPassword();
			}
		}));
	}

	/**
	 * Answers svn's question: "p" accepts permanently, "t" temporarily and "R" rejects.
	 */
	public String confirmFingerprint(final ParsedUrl realm, final String fingerprint, final boolean permanentAllowed) {
		return EdtGuard.runOnEdt(new Provider<String>() {
			public String produce() {
				final String text = "Is the fingerprint " + fingerprint + " of " + realm.display() + " correct?";
				final String details = "When in doubt, contact your server administrator.";
				if (permanentAllowed) {
					final int choice = Dialogs.askChoice(CommonTexts.localize("Server Fingerprint"), text, details,
							"Accept Permanently", "Accept Temporarily", true, parent);
					return choice == 8 ? "p" : choice == 4 ? "t" : "R";
				}
				return Dialogs.askYesNo(CommonTexts.localize("Server Fingerprint"), text, details, "Accept Temporarily", true,
						parent) ? "t" : "R";
			}
		});
	}

	public void setSslTrusted(boolean trusted) {
		sslTrusted = trusted;
	}

	private static String require(String answer) throws LineException {
		if (answer == null) {
			throw new LineException();
		}
		return answer;
	}
}
