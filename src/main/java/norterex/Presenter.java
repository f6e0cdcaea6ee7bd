package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows dialogs while the application has no window of its own yet.
 */
public final class Presenter {
	private Presenter() {
	}

	/**
	 * Shows the dialog on the event thread and waits until it is closed.
	 */
	public static void showMessage( @NotNull DialogContent dialog ) {
		EdtGuard.runOnEdt( new ShowTask( dialog ) );
	}

	/**
	 * Runs the task on the event thread and waits for it.
	 *
	 * @return whether the task succeeded
	 */
	public static boolean runTask( @NotNull StartupTask task, @NotNull ValueHolder result ) {
		EdtGuard.runOnEdt( new RunTask( task ) );
		return Boolean.TRUE.equals( result.getValue() );
	}

	private static final class ShowTask implements Runnable {
		private final DialogContent dialog;

		ShowTask( DialogContent dialog ) {
			this.dialog = dialog;
		}

		public void run() {
			Dialogs.showDialog( dialog, WindowRegistry.INSTANCE.getParentWindow() );
		}
	}

	private static final class RunTask implements Runnable {
		private final StartupTask task;

		RunTask( StartupTask task ) {
			this.task = task;
		}

		public void run() {
			task.run( WindowRegistry.INSTANCE.getParentWindow() );
		}
	}
}
