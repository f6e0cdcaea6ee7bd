package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Reads a log4j configuration. "${settings}" in a value stands for the folder of the file, so log
 * files can be put next to the settings.
 */
public final class LogConfigurator {
	private LogConfigurator() {
	}

	/**
	 * An unreadable file gives an empty configuration and a message on stderr.
	 */
	@NotNull
	public static Properties load( @NotNull File file ) {
		final Properties properties = new Properties();
		try {
			final InputStream in = new FileInputStream( file );
			try {
				properties.load( in );
			} finally {
				in.close();
			}
		} catch ( IOException ex ) {
			System.err.println( "Could not read " + file + ": " + ex.getMessage() );
		}

		final String dir = file.getAbsoluteFile().getParent();
		for ( Iterator it = properties.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			final String value = (String)entry.getValue();
			if ( value.indexOf( "${settings}" ) >= 0 ) {
				entry.setValue( value.replace( "${settings}", dir ) );
			}
		}
		return properties;
	}
}
