package norterex;

/**
 * Produced on the event thread for installLicenseFile. Returns the first-run task when the license
 * settings report a first run, otherwise the normal task. Both report into the same TaskResult the
 * caller checks.
 */
class StartupDialogProvider
		implements Provider {

	StartupDialogProvider( NorteRexApplication application, Preferences settings, LicenseContext licenseContext, AppDirectories appDirectories, Localizer localizer, TaskResult taskResult, HostingProviders hostingProviders, TaskExecutor taskExecutor ) {
		this.application = application;
		this.settings = settings;
		this.licenseContext = licenseContext;
		this.appDirectories = appDirectories;
		this.localizer = localizer;
		this.taskResult = taskResult;
		this.hostingProviders = hostingProviders;
		this.taskExecutor = taskExecutor;
	}

	public StartupTask produce() {
		if ( this.settings.getLicense().isFirstRun() ) {
			return new FirstRunStartupTask( this.licenseContext, this.appDirectories, this.settings, this.localizer, this.taskResult );
		}
		return new NormalStartupTask( this.licenseContext, this.appDirectories, this.settings, this.hostingProviders, this.localizer, this.taskExecutor, this.taskResult );
	}

	final TaskExecutor taskExecutor;
	final HostingProviders hostingProviders;
	final TaskResult taskResult;
	final Localizer localizer;
	final AppDirectories appDirectories;
	final LicenseContext licenseContext;
	final Preferences settings;
	final NorteRexApplication application;
}
