package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows in the status bar of a window that a job runs, and offers the action that stops it.
 */
public final class ProgressReporter {
	private final RefreshingStatusBar statusBar;
	private final ProgressDialogController progress;

	public ProgressReporter(@NotNull RefreshingStatusBar statusBar, @NotNull ProgressDialogController progress) {
		this.statusBar = statusBar;
		this.progress = progress;
	}

	/**
	 * Marks the window busy with the message. Event dispatch thread only.
	 */
	public void reportMessage(String message) {
		statusBar.setBusy(true);
		statusBar.setStatus(message);
	}

	/**
	 * Ends the busy state started by {@link #reportMessage}.
	 */
	public void finish() {
		statusBar.setStatus(null);
		statusBar.setBusy(false);
	}

	/**
	 * The progress indicator, which is also the action that stops the running job.
	 */
	@NotNull
	public BaseAction getIndicator() {
		return progress;
	}
}
