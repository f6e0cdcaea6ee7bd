/*
 * A log4j appender that install attaches to the q.exception logger; each event at ERROR or above
 * that carries a throwable becomes its own text file in the given directory. The file starts with
 * product, version and support address, then time, thread, logger, message, Java version and OS,
 * then the stack trace lines.
 */
package norterex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.ThrowableInformation;
import org.jetbrains.annotations.NotNull;

/**
 * Writes each exception nobody handled, as the global exception handler logs it, to a crash report
 * in the settings directory, which names the product, its version and where to send the report.
 */
public final class CrashReporter extends AppenderSkeleton {
	private final File directory;
	private final String productName;
	private final String version;
	private final String supportAddress;

	public static void install( @NotNull File directory, @NotNull String productName, @NotNull String version,
			@NotNull String supportAddress, @NotNull AppLogger logger ) {
		Logger.getLogger( "q.exception" ).addAppender( new CrashReporter( directory, productName, version, supportAddress ) );
		logger.info( "Crash reports go to " + directory.getAbsolutePath() );
	}

	private CrashReporter( File directory, String productName, String version, String supportAddress ) {
		this.directory = directory;
		this.productName = productName;
		this.version = version;
		this.supportAddress = supportAddress;
		setName( "crash-reporter" );
		// With this threshold, AppenderSkeleton passes only ERROR and FATAL events on to append.
		setThreshold( Level.ERROR );
	}

	@Override
	protected void append( LoggingEvent event ) {
		final ThrowableInformation info = event.getThrowableInformation();
		// Errors logged without an exception produce no report.
		if ( info == null ) {
			return;
		}
		final Date now = new Date( event.getTimeStamp() );
		// The name comes from the event's timestamp down to milliseconds, not from the time of
		// writing.
		final File file = new File( directory, "crash-" + new SimpleDateFormat( "yyyyMMdd-HHmmss-SSS" ).format( now ) + ".txt" );
		try {
			final PrintWriter out = new PrintWriter( new FileWriter( file ) );
			try {
				out.println( productName + " " + version + " - please send this report to " + supportAddress );
				out.println( "Time: " + now );
				out.println( "Thread: " + event.getThreadName() );
				out.println( "Logger: " + event.getLoggerName() );
				out.println( "Message: " + event.getRenderedMessage() );
				out.println( "java.version: " + System.getProperty( "java.version" ) );
				out.println( "os.name: " + System.getProperty( "os.name" ) + " " + System.getProperty( "os.version" ) );
				out.println();
				final String[] lines = info.getThrowableStrRep();
				for ( int i = 0; i < lines.length; i++ ) {
					out.println( lines[i] );
				}
			} finally {
				out.close();
			}
		} catch ( IOException ex ) {
			// Write failures go to log4j's error handler instead of being thrown, so logging goes
			// on.
			errorHandler.error( "could not write crash report " + file, ex, 0 );
		}
	}

	/**
	 * The report lays out its own text, so no layout is needed.
	 */
	public boolean requiresLayout() {
		return false;
	}

	public void close() {
		// Once closed, AppenderSkeleton no longer calls append for new events.
		closed = true;
	}
}
