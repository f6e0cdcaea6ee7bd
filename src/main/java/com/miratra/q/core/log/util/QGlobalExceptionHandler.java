package com.miratra.q.core.log.util;

import org.apache.log4j.Logger;

/**
 * Last stop for exceptions nobody else handled: they are logged as errors, where the crash
 * reporter and the log files pick them up.
 */
public final class QGlobalExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final Logger LOG = Logger.getLogger( "q.exception" );

	private QGlobalExceptionHandler() {
	}

	/**
	 * Makes this the handler of every thread that has none of its own.
	 */
	public static void install() {
		Thread.setDefaultUncaughtExceptionHandler( new QGlobalExceptionHandler() );
	}

	public static void handle( Throwable t ) {
		LOG.error( "Unexpected " + t.getClass().getName() + " in thread " + Thread.currentThread().getName(), t );
	}

	public void uncaughtException( Thread thread, Throwable t ) {
		handle( t );
	}
}
