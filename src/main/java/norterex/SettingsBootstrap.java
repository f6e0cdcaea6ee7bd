package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * The properties file read before anything else. Its entries become system properties (a value
 * given on the command line wins), and the home property names the installation directory.
 */
public final class SettingsBootstrap {
	private final File file;
	private final String homeProperty;
	private final Properties properties = new Properties();
	private String resource;
	private boolean changed;

	public SettingsBootstrap( @NotNull File file, @NotNull String homeProperty ) {
		this.file = file;
		this.homeProperty = homeProperty;
	}

	/**
	 * Reads the file, if there is one, and returns the directories with the installation directory
	 * the home property names.
	 */
	@NotNull
	public AppDirectories load( @NotNull AppDirectories directories ) throws IOException {
		if ( file.isFile() ) {
			final InputStream in = new FileInputStream( file );
			try {
				properties.load( in );
			} finally {
				in.close();
			}
		}

		for ( Iterator it = properties.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			final String key = (String)entry.getKey();
			if ( System.getProperty( key ) == null ) {
				System.setProperty( key, (String)entry.getValue() );
			}
		}

		final String home = System.getProperty( homeProperty );
		if ( home == null || home.trim().length() == 0 ) {
			return directories;
		}
		return directories.withInstallDir( new File( home.trim() ).getAbsoluteFile() );
	}

	/**
	 * Keys of the bundled defaults that the file lacks are added; a missing file is later written
	 * as a copy of the resource.
	 */
	public void addResource( @NotNull String path ) {
		resource = path;
		final Properties defaults = new Properties();
		try {
			final InputStream in = getClass().getResourceAsStream( path );
			if ( in == null ) {
				throw new IOException( "resource " + path + " not found" );
			}
			try {
				defaults.load( in );
			} finally {
				in.close();
			}
		} catch ( IOException ex ) {
			System.err.println( "Could not read " + path + ": " + ex.getMessage() );
			return;
		}
		for ( Iterator it = defaults.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			if ( !properties.containsKey( entry.getKey() ) ) {
				properties.put( entry.getKey(), entry.getValue() );
				changed = true;
			}
		}
	}

	/**
	 * Writes nothing when the file exists and no key was added. Runs before logging is set up, so
	 * failures go to stderr.
	 */
	public void save() {
		try {
			if ( !file.exists() && resource != null ) {
				StreamUtils2.copyResource( getClass().getResource( resource ), file );
			} else if ( changed || !file.exists() ) {
				final OutputStream out = new FileOutputStream( file );
				try {
					properties.store( out, null );
				} finally {
					out.close();
				}
			}
			changed = false;
		} catch ( IOException ex ) {
			System.err.println( "Could not write " + file + ": " + ex.getMessage() );
		}
	}
}
