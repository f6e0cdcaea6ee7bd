package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A start without a license after the first one: passes while the chosen use still holds, and
 * asks again when the evaluation has expired or the user asked to register.
 */
public final class NormalStartupTask extends StartupTask {
	private final LicenseContext licenseContext;
	private final AppDirectories appDirectories;
	private final Preferences settings;
	private final PurchaseLinkBuilder purchaseLinks;

	public NormalStartupTask( @NotNull LicenseContext licenseContext, @NotNull AppDirectories appDirectories, @NotNull Preferences settings,
			@NotNull PurchaseLinkBuilder purchaseLinks, @NotNull ValueHolder result ) {
		super( result );
		this.licenseContext = licenseContext;
		this.appDirectories = appDirectories;
		this.settings = settings;
		this.purchaseLinks = purchaseLinks;
	}

	public void run( @NotNull ParentWindow parent ) {
		final Evaluation evaluation = settings.getListSettings();
		if ( !evaluation.isExpired() && !evaluation.isRegistrationPending() ) {
			succeed();
			return;
		}
		if ( new RegistrationPage( licenseContext, purchaseLinks ).show( parent, evaluation, appDirectories.getLicenseDir() ) ) {
			succeed();
		}
	}
}
