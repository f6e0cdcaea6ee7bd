/*
 * startGui posts this through EdtGuard.invokeLater, so project manager startup runs on the event
 * thread after the rest of startup. The initial repository may be null, and the settings loader is
 * null on an initial license run.
 */
package norterex;

import java.util.Set;

class InitialProjectOpener
		implements Runnable {

	InitialProjectOpener( NorteRexApplication application, NorteRexContext context, String initialRepository, SettingsLoader settingsLoader, Set projectSet ) {
		this.application = application;
		this.context = context;
		this.initialRepository = initialRepository;
		this.settingsLoader = settingsLoader;
		this.projectSet = projectSet;
	}

	public void run() {
		context.getProjectManager().startup( initialRepository, settingsLoader, projectSet );
	}

	final Set projectSet;
	final SettingsLoader settingsLoader;
	final String initialRepository;
	final NorteRexContext context;
	final NorteRexApplication application;
}
