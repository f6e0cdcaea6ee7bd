package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Tells the user in the given window that the license has expired.
 */
public final class LicenseExpiredListener {
	private final ParentWindow parent;

	public LicenseExpiredListener( @NotNull ParentWindow parent ) {
		this.parent = parent;
	}

	public void licenseExpired( @NotNull SettingsLoader loader ) {
		Dialogs.showWarning( "License Expired",
				"Your " + NorteRexVersion.getInstance().getProductName() + " license has expired.",
				"Please renew your license. The license file " + loader.getFile().getName() + " will not be accepted at the next start.",
				parent );
	}
}
