/*
 * Routes the About, Preferences and Quit items of the application menu and the dock's reopen event
 * from the AWT Desktop to one ScMacOsXApplicationEventHandler. registerMacOsXApplication wraps the
 * handler in a single Listener, installs it as all three Desktop handlers and as an app event
 * listener, then returns the Desktop. The quit decision rests with the handler: true lets the quit
 * go ahead, false stops it.
 */
package com.miratra.sc.application.macosx;

import java.awt.Desktop;
import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;
import java.awt.desktop.AppReopenedEvent;
import java.awt.desktop.AppReopenedListener;
import java.awt.desktop.PreferencesEvent;
import java.awt.desktop.PreferencesHandler;
import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

/**
 * Connects a handler to the application menu and dock events of Mac OS X.
 */
public final class ScMacOsXApplicationEventManager {
	private ScMacOsXApplicationEventManager() {
	}

	/**
	 * @return the desktop the handler was registered with
	 * @throws UnsupportedOperationException when the platform offers no such events
	 */
	public static Object registerMacOsXApplication( ScMacOsXApplicationEventHandler handler ) {
		final Desktop desktop = Desktop.getDesktop();
		final Listener listener = new Listener( handler );
		desktop.setAboutHandler( listener );
		desktop.setPreferencesHandler( listener );
		desktop.setQuitHandler( listener );
		// The Listener is accepted here as an AppReopenedListener, so of the app events only
		// reopening reaches handleReOpen.
		desktop.addAppEventListener( listener );
		return desktop;
	}

	private static final class Listener implements AboutHandler, PreferencesHandler, QuitHandler, AppReopenedListener {
		private final ScMacOsXApplicationEventHandler handler;

		Listener( ScMacOsXApplicationEventHandler handler ) {
			this.handler = handler;
		}

		public void handleAbout( AboutEvent e ) {
			handler.handleAbout();
		}

		public void handlePreferences( PreferencesEvent e ) {
			handler.handlePreferences();
		}

		/**
		 * Each branch answers the response, since the quit stays pending until performQuit or
		 * cancelQuit is called.
		 */
		public void handleQuitRequestWith( QuitEvent e, QuitResponse response ) {
			if ( handler.handleQuit() ) {
				response.performQuit();
			} else {
				response.cancelQuit();
			}
		}

		public void appReopened( AppReopenedEvent e ) {
			handler.handleReOpen();
		}
	}
}
