package com.miratra.sc.application.macosx;

/**
 * Receives the application events Mac OS X sends from the application menu and the dock.
 */
public interface ScMacOsXApplicationEventHandler {
	void handleAbout();

	void handlePreferences();

	/**
	 * @return whether the application may quit
	 */
	boolean handleQuit();

	/**
	 * The dock icon was clicked while no window is shown.
	 *
	 * @return whether the request was handled
	 */
	boolean handleReOpen();
}
