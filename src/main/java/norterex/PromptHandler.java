package norterex;

import java.awt.GridLayout;
import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the user, in the given window, for what a Subversion server requires: user name and
 * password, and whether to trust a certificate. Answers are kept per repository for the session;
 * a rejected login is asked again.
 */
public final class PromptHandler implements SecurityCallbacks {
	private static final AppLogger LOG = LoggerFactory.getLogger( "norterex.svn.prompt" );

	private final CredentialStore credentials;
	private final ParentWindow parent;
	private final Map logins = new HashMap();
	private final Set acceptedCertificates = new HashSet();

	public PromptHandler( @NotNull CredentialStore credentials, @NotNull ParentWindow parent ) {
		this.credentials = credentials;
		this.parent = parent;
	}

	/**
	 * The proxy host for the repository (SvnProxySettings asks the proxy through these five
	 * callbacks): the one of the Java system properties, or null for a direct connection.
	 */
	public String getUsername( @Nullable SvnUrl url ) {
		return System.getProperty( proxyPrefix( url ) + "proxyHost" );
	}

	/**
	 * The proxy port.
	 */
	public int getAttempts( @Nullable SvnUrl url ) {
		return Integer.getInteger( proxyPrefix( url ) + "proxyPort", 0 ).intValue();
	}

	/**
	 * The proxy user name.
	 */
	public String getPassword( @Nullable SvnUrl url ) {
		return System.getProperty( proxyPrefix( url ) + "proxyUser" );
	}

	/**
	 * The proxy password.
	 */
	public String getPrivateKeyPath( @Nullable SvnUrl url ) {
		return System.getProperty( proxyPrefix( url ) + "proxyPassword" );
	}

	/**
	 * Called with null when the proxy was accepted, with the error message otherwise.
	 */
	public void setPassword( @Nullable SvnUrl url, String errorMessage ) {
		if ( errorMessage != null ) {
			LOG.info( "Proxy for " + url + " rejected: " + errorMessage );
		}
	}

	/**
	 * The SSH login (svn+ssh): user name and password; null when the user cancelled.
	 */
	public SshCredentials getHostKey( @Nullable SvnUrl url, boolean first ) {
		final String[] login = login( url );
		return login != null ? new UrlRef( login[0], login[1] ) : null;
	}

	public void addHostKey( @Nullable SvnUrl url, @Nullable SshCredentials result, @NotNull String errorMessage ) {
		rejected( url, errorMessage );
	}

	/**
	 * The login (user name and password) of the repository; null when the user cancelled.
	 */
	public synchronized Credentials getCredentials( @Nullable SvnUrl url, boolean first ) {
		final String[] login = login( url );
		return login != null ? new Credentials( login[0], login[1] ) : null;
	}

	/**
	 * Called with null when the login was accepted, with the server's message otherwise; a
	 * rejected login is asked again next time.
	 */
	public void setCredentials( @Nullable SvnUrl url, @Nullable Credentials result, @NotNull String errorMessage ) {
		rejected( url, errorMessage );
	}

	/**
	 * A certificate the user accepted once in this session is accepted again without asking.
	 */
	public synchronized boolean verifyCertificate( @Nullable SvnUrl url, @Nullable X509Certificate[] chain, @NotNull String authType ) {
		if ( chain == null || chain.length == 0 ) {
			return false;
		}
		final String fingerprint = fingerprint( chain[0] );
		if ( acceptedCertificates.contains( fingerprint ) ) {
			return true;
		}
		final boolean accepted = Dialogs.askYesNo( "Server Certificate",
				"Do you trust the certificate of " + (url != null ? url.getHost() : "the server") + "?",
				"Issued to: " + chain[0].getSubjectX500Principal().getName() + "\nIssued by: " + chain[0].getIssuerX500Principal().getName()
						+ "\nValid until: " + chain[0].getNotAfter() + "\nSHA-1 fingerprint: " + fingerprint,
				"Accept", true, parent );
		if ( accepted ) {
			acceptedCertificates.add( fingerprint );
		}
		return accepted;
	}

	/**
	 * Client certificates (svn.ssl.client-passphrase) are not offered.
	 */
	public FileWithName getKnownHosts( @Nullable SvnUrl url, boolean first ) {
		return null;
	}

	public void addKnownHost( @Nullable SvnUrl url, @Nullable FileWithName result, @NotNull String errorMessage ) {
		LOG.info( "Client certificate for " + url + (errorMessage != null ? " rejected: " + errorMessage : " accepted") );
	}

	public void setRedirect( @Nullable SvnUrl url, @Nullable SvnUrl newUrl ) {
		LOG.info( "Repository " + url + " redirects to " + newUrl );
	}

	/**
	 * The user name alone (svn.username, e.g. for file URLs): the one last used for the repository,
	 * else the system user's.
	 */
	public StringValue getProxy( @Nullable SvnUrl url, boolean first ) {
		final String known = knownUserName( key( url ) );
		return new StringValue( known != null ? known : System.getProperty( "user.name" ) );
	}

	public void setProxy( @Nullable SvnUrl url, @Nullable StringValue value, @NotNull String errorMessage ) {
		rejected( url, errorMessage );
	}

	private synchronized void rejected( @Nullable SvnUrl url, @Nullable String errorMessage ) {
		if ( errorMessage != null ) {
			LOG.info( "Login to " + url + " rejected: " + errorMessage );
			logins.remove( key( url ) );
		}
	}

	@NotNull
	private static String proxyPrefix( @Nullable SvnUrl url ) {
		return url != null && "https".equals( url.getProtocol() ) ? "https." : "http.";
	}

	/**
	 * The login of the repository, asked once per session; null when the user cancelled.
	 */
	@Nullable
	private synchronized String[] login( @Nullable SvnUrl url ) {
		final String key = key( url );
		String[] login = (String[])logins.get( key );
		if ( login == null ) {
			final LoginDialog dialog = new LoginDialog( url, knownUserName( key ) );
			if ( EdtGuard.runOnEdt( new ShowDialog( parent, dialog ) ).intValue() != 2 ) {
				return null;
			}
			login = new String[] { dialog.getUserName(), dialog.getPassword() };
			logins.put( key, login );
		}
		return login;
	}

	/**
	 * The user name last used for the repository, as the credential store remembers it.
	 */
	@Nullable
	private String knownUserName( @NotNull String key ) {
		final com.miratra.norterex.transport.askpass.AskPassCredentials known = credentials.findAskedPassword( key );
		return known != null ? known.getUsername() : null;
	}

	@NotNull
	private static String key( @Nullable SvnUrl url ) {
		return url != null ? url.getHost() + " " + url : "";
	}

	@NotNull
	private static String fingerprint( @NotNull X509Certificate certificate ) {
		try {
			final byte[] digest = MessageDigest.getInstance( "SHA-1" ).digest( certificate.getEncoded() );
			final StringBuilder text = new StringBuilder();
			for ( int i = 0; i < digest.length; i++ ) {
				if ( i > 0 ) {
					text.append( ':' );
				}
				text.append( String.format( "%02X", Integer.valueOf( digest[i] & 0xff ) ) );
			}
			return text.toString();
		} catch ( NoSuchAlgorithmException ex ) {
			throw new UnexpectedStateException( ex );
		} catch ( CertificateEncodingException ex ) {
			return certificate.getSerialNumber().toString( 16 );
		}
	}

	private static final class ShowDialog implements Provider<Integer> {
		private final ParentWindow parent;
		private final DialogContent dialog;

		ShowDialog( ParentWindow parent, DialogContent dialog ) {
			this.parent = parent;
			this.dialog = dialog;
		}

		public Integer produce() {
			return Integer.valueOf( parent.show( dialog ) );
		}
	}

	private static final class LoginDialog extends BaseDialog {
		private final JTextField userField;
		private final JPasswordField passwordField = new JPasswordField( 20 );

		LoginDialog( @Nullable SvnUrl url, @Nullable String userName ) {
			super( "Login", "Please enter your login for " + (url != null ? url.toString() : "the repository") + "." );
			userField = new JTextField( userName != null ? userName : System.getProperty( "user.name" ), 20 );
			setTitle( "Subversion Login" );
		}

		@NotNull
		protected JComponent buildPanel() {
			final JPanel panel = new JPanel( new GridLayout( 2, 2, 6, 6 ) );
			panel.add( new JLabel( "User Name:" ) );
			panel.add( userField );
			panel.add( new JLabel( "Password:" ) );
			panel.add( passwordField );
			return panel;
		}

		@Override
		protected JComponent getInitialFocus() {
			return userField.getText().length() > 0 ? passwordField : userField;
		}

		String getUserName() {
			return userField.getText().trim();
		}

		String getPassword() {
			return new String( passwordField.getPassword() );
		}
	}
}
