package norterex;

import java.awt.Desktop;
import java.net.URI;

import org.jetbrains.annotations.Nullable;

/**
 * Opens links in the desktop's browser.
 */
public final class BrowserLauncher {
	private static final AppLogger LOG = LoggerFactory.getLogger( "norterex.browser" );

	private BrowserLauncher() {
	}

	/**
	 * False when there is no URL, the desktop offers no browser or it fails to start.
	 */
	public static boolean open( @Nullable String url ) {
		if ( url == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported( Desktop.Action.BROWSE ) ) {
			return false;
		}
		try {
			Desktop.getDesktop().browse( new URI( url ) );
			return true;
		} catch ( Exception ex ) {
			LOG.warn( "Could not open " + url, ex );
			return false;
		}
	}
}
