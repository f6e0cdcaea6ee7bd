package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The license of this installation: the file "license" in the settings directory, accepted only
 * when the vendor's signature over its fields verifies against the key shipped with the build.
 * Without a usable license the program runs unlicensed (evaluation or non-commercial use).
 */
public final class LicenseContext implements LoadHandler {
	private static final String SIGNATURE_FIELD = "Signature";
	private static final String KEY_RESOURCE = "/norterex-license.pub";

	private File directory;
	private boolean initialRun;
	private SettingsLoader settingsLoader;

	/**
	 * Looks at the license file of the settings directory; whether it was missing decides the
	 * initial run.
	 */
	public void setDirectory( @NotNull File directory ) {
		this.directory = directory;
		this.initialRun = !getLicenseFile().isFile();
		this.settingsLoader = null;
	}

	/**
	 * True when the settings directory had no license file when this run started.
	 */
	public boolean isInitialRun() {
		return initialRun;
	}

	@NotNull
	public File getLicenseFile() {
		return new File( directory, LicenseStrings.licenseWord() );
	}

	/**
	 * A file named "license" in the given directory, or null.
	 */
	@Nullable
	public File findLicenseFile( @NotNull File dir ) {
		final File file = new File( dir, LicenseStrings.licenseWord() );
		return file.isFile() ? file : null;
	}

	/**
	 * The installed license, or null when there is none or it does not verify.
	 */
	@Nullable
	public SettingsLoader getSettingsLoader() {
		// An empty file only marks that the first-run choice was made.
		if ( settingsLoader == null && getLicenseFile().length() > 0 ) {
			try {
				settingsLoader = loadLicense( getLicenseFile() );
			} catch ( IOException ex ) {
				LoggerFactory.getLogger( "norterex.license" ).warn( "Could not read " + getLicenseFile(), ex );
			} catch ( LicenseFormatException ex ) {
				LoggerFactory.getLogger( "norterex.license" ).warn( "Invalid license " + getLicenseFile() + ": " + ex.getMessage() );
			}
		}
		return settingsLoader;
	}

	/**
	 * Without an installed license, the default (non-commercial) license.
	 */
	@NotNull
	public LicenseInfo getLicenseInfo() {
		final SettingsLoader loader = getSettingsLoader();
		return loader != null ? loader.getLicenseInfo() : new LicenseInfo();
	}

	/**
	 * No usable license is installed.
	 */
	public boolean isEvaluation() {
		final SettingsLoader loader = getSettingsLoader();
		return loader == null || !loader.isUsable();
	}

	@NotNull
	public SettingsLoader loadLicense( @NotNull File file ) throws IOException, LicenseFormatException {
		final Properties properties = new Properties();
		final InputStream in = new FileInputStream( file );
		try {
			properties.load( in );
		} finally {
			in.close();
		}
		verifySignature( properties );
		return new SettingsLoader( file, new LicenseInfo( new LicenseProperties( properties ) ) );
	}

	/**
	 * A license file the user chose: read and verified as {@link #loadLicense}; its loader yields
	 * the license only while it is usable.
	 */
	@NotNull
	public SettingsLoader loadSettings( @NotNull File file ) throws IOException, LicenseFormatException {
		return loadLicense( file );
	}

	/**
	 * The verified license chosen on the registration page becomes this installation's; the page
	 * copies its file to {@link #getLicenseFile()}.
	 */
	public void onLoaded( @NotNull SettingsLoader loader ) {
		settingsLoader = new SettingsLoader( getLicenseFile(), loader.getLicenseInfo() );
	}

	/**
	 * The signed text is every other field as "key=value\n", sorted by key, in UTF-8.
	 */
	private static void verifySignature( @NotNull Properties properties ) throws IOException, LicenseFormatException {
		final String signature = properties.getProperty( SIGNATURE_FIELD );
		if ( signature == null ) {
			throw new LicenseFormatException( "The license is not signed." );
		}
		final StringBuilder text = new StringBuilder();
		for ( Iterator it = new LicenseProperties( properties ).getAll().entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			if ( !SIGNATURE_FIELD.equals( entry.getKey() ) ) {
				text.append( entry.getKey() ).append( '=' ).append( entry.getValue() ).append( '\n' );
			}
		}
		try {
			final Signature verifier = Signature.getInstance( "SHA256withRSA" );
			verifier.initVerify( loadVendorKey() );
			verifier.update( text.toString().getBytes( StandardCharsets.UTF_8 ) );
			if ( !verifier.verify( Base64.getMimeDecoder().decode( signature ) ) ) {
				throw new LicenseFormatException( "The license signature is not valid." );
			}
		} catch ( GeneralSecurityException ex ) {
			throw new LicenseFormatException( "The license signature could not be checked: " + ex.getMessage() );
		} catch ( IllegalArgumentException ex ) {
			throw new LicenseFormatException( "The license signature is malformed." );
		}
	}

	@NotNull
	private static PublicKey loadVendorKey() throws IOException, GeneralSecurityException, LicenseFormatException {
		final InputStream in = LicenseContext.class.getResourceAsStream( KEY_RESOURCE );
		if ( in == null ) {
			throw new LicenseFormatException( "This build holds no key to verify license files." );
		}
		try {
			return KeyFactory.getInstance( "RSA" ).generatePublic( new X509EncodedKeySpec( in.readAllBytes() ) );
		} finally {
			in.close();
		}
	}
}
