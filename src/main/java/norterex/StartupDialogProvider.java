/*
 * Chooses the startup task for the license dialog. A first run in the list settings gets
 * FirstRunStartupTask; any other run gets NormalStartupTask. Both receive the same taskResult
 * holder that installLicenseFile also passes to Presenter.runTask, and installLicenseFile creates
 * this provider on the event thread.
 */
package norterex;

class StartupDialogProvider
		implements Provider {

	StartupDialogProvider( NorteRexApplication application, Preferences settings, LicenseContext licenseContext, AppDirectories appDirectories, PurchaseLinkBuilder localizer, ValueHolder taskResult ) {
		this.application = application;
		this.settings = settings;
		this.licenseContext = licenseContext;
		this.appDirectories = appDirectories;
		this.localizer = localizer;
		this.taskResult = taskResult;
	}

	public StartupTask produce() {
		if ( this.settings.getListSettings().isFirstRun() ) {
			return new FirstRunStartupTask( this.licenseContext, this.appDirectories, this.settings, this.localizer, this.taskResult );
		}
		return new NormalStartupTask( this.licenseContext, this.appDirectories, this.settings, this.localizer, this.taskResult );
	}

	final ValueHolder taskResult;
	final PurchaseLinkBuilder localizer;
	final AppDirectories appDirectories;
	final LicenseContext licenseContext;
	final Preferences settings;
	final NorteRexApplication application;
}
