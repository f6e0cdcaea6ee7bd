package norterex;

import java.io.PrintStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;
import org.jetbrains.annotations.NotNull;

/**
 * A logger that writes each message as one line to a print stream of its own, apart from the
 * configured log files. A stream that fails is reported to the error handler once.
 */
public final class PrintStreamLogger {
	private static int counter;

	private final AppLogger logger;

	public PrintStreamLogger( @NotNull PrintStream stream, @NotNull ErrorHandler errorHandler ) {
		final Logger log4jLogger = Logger.getLogger( "norterex.printstream." + nextId() );
		log4jLogger.setAdditivity( false );
		log4jLogger.setLevel( Level.ALL );
		log4jLogger.addAppender( new StreamAppender( stream, errorHandler ) );
		this.logger = new AppLogger( log4jLogger );
	}

	@NotNull
	public AppLogger getLogger() {
		return logger;
	}

	private static synchronized int nextId() {
		return ++counter;
	}

	private static final class StreamAppender extends WriterAppender {
		private final PrintStream stream;
		private final ErrorHandler streamErrorHandler;
		private boolean reported;

		StreamAppender( PrintStream stream, ErrorHandler errorHandler ) {
			super( new PatternLayout( "%m%n" ), stream );
			this.stream = stream;
			this.streamErrorHandler = errorHandler;
			setImmediateFlush( true );
		}

		@Override
		public void append( LoggingEvent event ) {
			super.append( event );
			if ( !reported && stream.checkError() ) {
				reported = true;
				streamErrorHandler.handle( LoggerFactory.getLogger( "norterex.printstream" ), "Could not write to the stream." );
			}
		}
	}
}
