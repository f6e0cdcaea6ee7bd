/*
 * Hides and disposes the shared splash window, then clears it; does nothing if none exists.
 */
package norterex;

final class HideSplashTask implements Runnable
{
	HideSplashTask() {
		super();
	}

	public void run() {
		if ( SplashScreen.instance == null ) {
			return;
		}

		SplashScreen.instance.setVisible( false );
		SplashScreen.instance.dispose();
		SplashScreen.instance = null;
	}
}
