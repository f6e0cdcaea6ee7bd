/*
 * Opens the About dialog for a parent window while keeping at most one open at a time. It holds
 * the context, the license and the settings the dialog needs.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class AboutDialogLauncher
{
	private final AppDirectories context;
	private final LicenseInfo license;
	private final Preferences settings;
	private ParentWindow activeTask;

	public AboutDialogLauncher( @NotNull AppDirectories context,
								@NotNull LicenseInfo license,
								Preferences settings ) {
		this.settings = settings;
		this.context = context;
		this.license = license;
	}

	/**
	 * Must run on the event dispatch thread. If a dialog is already active, that window gets focus
	 * and no second dialog opens.
	 */
	public void runTask( @NotNull ParentWindow task ) {
		EdtGuard.assertOnEdt();
		if ( activeTask != null ) {
			activeTask.focus();
			return;
		}
		activeTask = task;
		try {
			Dialogs.showDialog( new AboutDialog( context, license, settings ), task );
		}
		finally {
			// Cleared in finally, so a failed or closed dialog never blocks a later open.
			activeTask = null;
		}
	}
}
