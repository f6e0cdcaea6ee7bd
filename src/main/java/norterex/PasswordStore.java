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
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Passwords by key, kept in the "passwords" file of the settings directory. Values are stored
 * Base64-encoded, so they do not show as plain text; changes are written on save.
 */
public final class PasswordStore {
	private static final AppLogger LOG = LoggerFactory.getLogger( "norterex.passwords" );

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
	 * A new value of its own key in this store; it holds nothing until it is saved.
	 */
	@NotNull
	public ValueStore createDefault() {
		return new StoredValue( UUID.randomUUID().toString() );
	}

	/**
	 * Writes the key of a value of this store under baseKey; a null value, or one kept for this
	 * program run only, writes nothing.
	 */
	public void save( @NotNull SettingsWriter writer, @NotNull String baseKey, @Nullable ValueStore value ) {
		if ( value != null && value.isValid() ) {
			writer.writeString( baseKey, ((StoredValue)value).key );
		}
	}

	/**
	 * The value whose key is written under baseKey, or null if none is.
	 */
	@Nullable
	public ValueStore load( @NotNull SettingsReader reader, @NotNull String baseKey ) {
		final String key = reader.readString( baseKey, null );
		return key != null ? new StoredValue( key ) : null;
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

	/**
	 * A password kept in this store under its key, or only in memory for this program run.
	 */
	private final class StoredValue implements ValueStore {
		private final String key;
		@Nullable
		private String sessionValue;

		StoredValue( @NotNull String key ) {
			this.key = key;
		}

		/**
		 * True if the value is kept in the store.
		 */
		public boolean isValid() {
			return get( key ) != null;
		}

		/**
		 * True if the value is kept for this program run only.
		 */
		public boolean isReadOnly() {
			return sessionValue != null;
		}

		@Nullable
		public String load( @Nullable KnownHostsStore knownHosts ) {
			return sessionValue != null ? sessionValue : get( key );
		}

		/**
		 * With persist the value goes to the store, otherwise it is kept in memory and removed
		 * from the store.
		 */
		public void save( @Nullable String value, boolean persist, @Nullable KnownHostsStore knownHosts ) {
			if ( persist ) {
				sessionValue = null;
				put( key, value );
			} else {
				sessionValue = value;
				put( key, null );
			}
		}
	}
}
