/*
 * Creates the shared splash window, centers it on the display and shows it.
 */
package norterex;

import java.awt.Component;

final class ShowSplashTask implements Runnable
{
	ShowSplashTask() {
		super();
	}

	public void run() {
		SplashScreen.instance = new SplashScreen();
		UiUtils.centerOnDisplay( (Component)SplashScreen.instance );
		SplashScreen.instance.setVisible( true );
	}
}
