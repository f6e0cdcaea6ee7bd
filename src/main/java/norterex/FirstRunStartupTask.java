package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The first start without a license: asks whether NorteRex is used non-commercially, evaluated or
 * registered with a license file.
 */
public final class FirstRunStartupTask extends StartupTask {
	private final LicenseContext licenseContext;
	private final AppDirectories appDirectories;
	private final Preferences settings;
	private final PurchaseLinkBuilder purchaseLinks;

	public FirstRunStartupTask( @NotNull LicenseContext licenseContext, @NotNull AppDirectories appDirectories, @NotNull Preferences settings,
			@NotNull PurchaseLinkBuilder purchaseLinks, @NotNull ValueHolder result ) {
		super( result );
		this.licenseContext = licenseContext;
		this.appDirectories = appDirectories;
		this.settings = settings;
		this.purchaseLinks = purchaseLinks;
	}

	public void run( @NotNull ParentWindow parent ) {
		if ( new RegistrationPage( licenseContext, purchaseLinks ).show( parent, settings.getListSettings(), appDirectories.getLicenseDir() ) ) {
			succeed();
		}
	}
}
