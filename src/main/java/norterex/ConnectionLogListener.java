package norterex;

/**
 * Forwards each SVN diagnostics message, at the same level, to the "norterex.svn" logger.
 */
class ConnectionLogListener
		implements DiagnosticsLogger {

	ConnectionLogListener( NorteRexApplication application, AppLogger connectionLog ) {
		this.application = application;
		this.connectionLog = connectionLog;
	}

	public void debug( String o ) {
		connectionLog.debug( o );
	}

	public void info( String o ) {
		connectionLog.info( o );
	}

	public void warn( String o ) {
		connectionLog.warn( o );
	}

	public void error( String o, Throwable throwable ) {
		connectionLog.error( o, throwable );
	}

	final AppLogger connectionLog;
	final NorteRexApplication application;
}
