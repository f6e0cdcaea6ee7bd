/*
 * Sends SSH library debug output to the "norterex.trilead" logger, mapping its numeric levels to
 * error, warn or info.
 */
package norterex;

import com.trilead.ssh2.DebugLogger;

class TrileadDebugLogger
		implements DebugLogger {

	TrileadDebugLogger( NorteRexApplication application ) {
		this.application = application;
	}

	@Override
	public void log(
			int level,
			String className,
			String message ) {
		final AppLogger localLog;
		// The logger is fetched lazily once; the lock keeps concurrent callers from racing on the
		// field.
		synchronized ( this ) {
			if ( logger == null ) {
				logger = Logging.getLogger( "norterex.trilead" );
			}
			localLog = logger;
		}

		// Levels up to 10 log as error, 11–20 as warn, 21–50 as info, and anything above 50 is
		// dropped; e.g. level 30 logs as info.
		if ( level <= 10 ) {
			localLog.error( className + ": " + message );
		} else if ( level <= 20 ) {
			localLog.warn( className + ": " + message );
		} else if ( level <= 50 ) {
			localLog.info( className + ": " + message );
		}
	}

	private AppLogger logger;
	final NorteRexApplication application;
}
