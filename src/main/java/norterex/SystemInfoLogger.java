package norterex;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the facts about the running system that help reading a log of someone else's machine.
 */
public final class SystemInfoLogger {
	private static final String[] BASIC_PROPERTIES = {
			"os.name", "os.version", "os.arch", "java.runtime.name", "java.runtime.version", "java.vm.vendor",
			"file.encoding", "user.language", "user.country"
	};

	private SystemInfoLogger() {
	}

	public static void log( @NotNull AppLogger logger, @NotNull LogDetail detail ) {
		for ( int i = 0; i < BASIC_PROPERTIES.length; i++ ) {
			logger.info( BASIC_PROPERTIES[i] + ": " + System.getProperty( BASIC_PROPERTIES[i] ) );
		}
		final Runtime runtime = Runtime.getRuntime();
		logger.info( "max memory: " + runtime.maxMemory() / 1024 / 1024 + " MB, processors: " + runtime.availableProcessors() );
	}

	/**
	 * The entries a class loader loads from; the JVM class path when it does not tell.
	 */
	public static void log( @NotNull ClassLoader loader, @NotNull AppLogger logger, @NotNull LogDetail detail ) {
		if ( loader instanceof URLClassLoader ) {
			final URL[] urls = ((URLClassLoader)loader).getURLs();
			for ( int i = 0; i < urls.length; i++ ) {
				logger.info( "class path: " + urls[i] );
			}
			return;
		}
		final StringTokenizer tokens = new StringTokenizer( System.getProperty( "java.class.path", "" ), File.pathSeparator );
		while ( tokens.hasMoreTokens() ) {
			logger.info( "class path: " + tokens.nextToken() );
		}
	}
}
