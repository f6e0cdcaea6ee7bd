package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Reads and writes settings files: a file holds one stored record tree, which the registry's
 * record types turn into settings objects and back.
 */
public final class SettingsIO {
	private SettingsIO() {
	}

	/**
	 * A missing file raises FileNotFoundException; any other failure to read it counts as a
	 * malformed file.
	 */
	@NotNull
	public static Settings readFile( @NotNull File file ) throws FileNotFoundException, SettingsParseException {
		final InputStream in = new FileInputStream( file );
		try {
			return Settings.read( in );
		} catch ( IOException ex ) {
			throw new SettingsParseException( ex );
		} finally {
			StreamUtils2.closeQuietly( in );
		}
	}

	@NotNull
	public static Object read( @NotNull Settings source, @NotNull SettingsRegistry registry, @NotNull DefaultOptions options ) throws SettingsLoadException {
		final Object result = SettingsReader.readRoot( source, registry );
		if ( result == null && options.isRootRequired() ) {
			throw new SettingsLoadException( "The settings record '" + source.getType() + "' is no longer supported." );
		}
		return result;
	}

	@NotNull
	public static Settings toSettings( @NotNull Persistable root, @NotNull String rootName, @NotNull SettingsRegistry registry ) throws SettingsLoadException {
		return SettingsWriter.writeRoot( root, rootName, registry );
	}

	/**
	 * Writes to a temporary file first, so a failure leaves the previous file intact.
	 */
	public static void writeFile( @NotNull Settings settings, @NotNull File file, @NotNull String encoding ) throws IOException {
		final File temp = new File( file.getPath() + ".tmp" );
		settings.write( temp, encoding );
		if ( file.exists() && !file.delete() ) {
			throw new IOException( "Could not replace " + file );
		}
		if ( !temp.renameTo( file ) ) {
			throw new IOException( "Could not rename " + temp + " to " + file );
		}
	}
}
