package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passwords by key, kept in the "passwords" file of the settings directory. Values are stored
 * Base64-encoded, so they do not show as plain text; changes are written on save.
 */
public final class PasswordStore {
	private static final Logger3 LOG = LoggerFactory.getLogger( "norterex.passwords" );

	private final File file;
	private final Properties passwords;
	private boolean modified;

	/**
	 * A missing file gives an empty store.
	 */
	@NotNull
	public static PasswordStore load( @NotNull File file ) throws IOException {
		final Properties passwords = new Properties();
		if ( file.isFile() ) {
			final InputStream in = new FileInputStream( file );
			try {
				passwords.load( in );
			} finally {
				in.close();
			}
		}
		return new PasswordStore( file, passwords );
	}

	@NotNull
	public static PasswordStore createEmpty( @NotNull File file ) {
		final PasswordStore store = new PasswordStore( file, new Properties() );
		store.modified = true;
		return store;
	}

	private PasswordStore( @NotNull File file, @NotNull Properties passwords ) {
		this.file = file;
		this.passwords = passwords;
	}

	@Nullable
	public synchronized String get( @NotNull String key ) {
		final String encoded = passwords.getProperty( key );
		if ( encoded == null ) {
			return null;
		}
		try {
			return new String( Base64.getDecoder().decode( encoded ), StandardCharsets.UTF_8 );
		} catch ( IllegalArgumentException ex ) {
			LOG.warn( "Stored password for '" + key + "' is malformed." );
			return null;
		}
	}

	/**
	 * A null password removes the key.
	 */
	public synchronized void put( @NotNull String key, @Nullable String password ) {
		if ( password == null ) {
			modified |= passwords.remove( key ) != null;
			return;
		}
		passwords.setProperty( key, Base64.getEncoder().encodeToString( password.getBytes( StandardCharsets.UTF_8 ) ) );
		modified = true;
	}

	/**
	 * Writes pending changes now, so that a crash does not lose passwords entered before it.
	 */
	public void flushPending() {
		try {
			save();
		} catch ( IOException ex ) {
			LOG.error( "error writing the password store", ex );
		}
	}

	/**
	 * Writes only when something changed.
	 */
	public synchronized void save() throws IOException {
		if ( !modified ) {
			return;
		}
		final OutputStream out = new FileOutputStream( file );
		try {
			passwords.store( out, null );
		} finally {
			out.close();
		}
		modified = false;
	}
}
