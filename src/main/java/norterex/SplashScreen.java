/*
 * Manages a single splash window through a static instance that only the show and hide tasks
 * create and clear. Both public methods route their work onto the event dispatch thread.
 */
package norterex;

import javax.swing.JWindow;

public final class SplashScreen extends JWindow
{
	static SplashScreen instance;

	public static void showSplash() {
		// A splash already showing is brought to the front instead of being created again.
		if ( instance != null ) {
			instance.toFront();
			return;
		}

		// Only the exact lowercase value "false" disables the splash; a missing property still
		// shows it.
		if ( "false".equals( System.getProperty( "norterex.splashScreen.show" ) ) ) {
			return;
		}

		EdtGuard.runOnEdt( new ShowSplashTask() );
	}

	public static void hideSplash() {
		EdtGuard.runOnEdt( new HideSplashTask() );
	}

	SplashScreen() {
		IconLabel label = new IconLabel( AppIcons.getSplashIcon() );
		getContentPane().add( label );
		pack();
	}
}
