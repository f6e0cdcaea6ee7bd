package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the tray icon its menu.
 */
public final class TrayMenus {
	private TrayMenus() {
	}

	/**
	 * The menu shows the tray actions as SystemTrayMenu arranges them; the context stays with the
	 * icon's actions, which work on the stored projects.
	 */
	public static void attach( @NotNull RepositoryContext context, @NotNull TrayIcon trayIcon, @NotNull SystemTrayMenu menu ) {
		EdtGuard.runOnEdt( new AttachTask( trayIcon, menu ) );
	}

	private static final class AttachTask implements Runnable {
		private final TrayIcon trayIcon;
		private final SystemTrayMenu menu;

		AttachTask( TrayIcon trayIcon, SystemTrayMenu menu ) {
			this.trayIcon = trayIcon;
			this.menu = menu;
		}

		public void run() {
			trayIcon.setPopupMenu( menu.populateMenu( menu.createTrayMenu() ).getPopupMenu() );
		}
	}
}
