package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A license loaded from a verified license file. Once a listener is added, the license is checked
 * every hour and the listeners are told once when it has expired.
 */
public final class SettingsLoader {
	private static final int CHECK_INTERVAL = 60 * 60 * 1000;

	private final File file;
	private final LicenseInfo licenseInfo;
	private final List listeners = new ArrayList();
	private Timer timer;
	private boolean expiredReported;
	private LicenseInfo result;

	SettingsLoader( @NotNull File file, @NotNull LicenseInfo licenseInfo ) {
		this.file = file;
		this.licenseInfo = licenseInfo;
	}

	@NotNull
	public File getFile() {
		return file;
	}

	@NotNull
	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	/**
	 * A demo license is usable until its demo date, any license until its valid-until date.
	 */
	public boolean isUsable() {
		final Date now = new Date();
		if ( licenseInfo.getDemoUntil() != null && now.after( licenseInfo.getDemoUntil() ) ) {
			return false;
		}
		return licenseInfo.getValidUntil() == null || !now.after( licenseInfo.getValidUntil() );
	}

	/**
	 * Takes the license as the result when it is usable and hands it on to the handler; an
	 * unusable license leaves the result null.
	 */
	public void load( @NotNull LoadHandler handler ) {
		result = isUsable() ? licenseInfo : null;
		if ( result != null ) {
			handler.onLoaded( this );
		}
	}

	/**
	 * The license taken by {@link #load}, or null.
	 */
	@Nullable
	public LicenseInfo getResult() {
		return result;
	}

	/**
	 * Event thread only; the listener is told at once when the license has expired already.
	 */
	public void addListener( @NotNull LicenseExpiredListener listener ) {
		EdtGuard.checkEdt();
		listeners.add( listener );
		if ( timer == null ) {
			timer = new Timer( CHECK_INTERVAL, new ExpiryCheck( this ) );
			timer.start();
		}
		checkExpiry();
	}

	void checkExpiry() {
		if ( expiredReported || isUsable() ) {
			return;
		}
		expiredReported = true;
		timer.stop();
		final List copy = new ArrayList( listeners );
		for ( int i = 0; i < copy.size(); i++ ) {
			((LicenseExpiredListener)copy.get( i )).licenseExpired( this );
		}
	}

	private static final class ExpiryCheck implements ActionListener {
		private final SettingsLoader loader;

		ExpiryCheck( SettingsLoader loader ) {
			this.loader = loader;
		}

		public void actionPerformed( ActionEvent e ) {
			loader.checkExpiry();
		}
	}
}
