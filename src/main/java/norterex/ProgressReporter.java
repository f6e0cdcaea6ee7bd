package norterex;

import javax.swing.JFrame;

import org.jetbrains.annotations.NotNull;

/**
 * Where the jobs of a window report: messages and progress go to its status bar, and the progress
 * item is also the action that stops the running job.
 */
public final class ProgressReporter implements StatusSink {
	private final StatusSink statusBar;
	private final ProgressDialogController progress;

	public ProgressReporter(@NotNull StatusSink statusBar, @NotNull ProgressDialogController progress) {
		this.statusBar = statusBar;
		this.progress = progress;
	}

	/**
	 * Jobs queued on the runner report here, and the Stop action cancels them.
	 */
	public void attach(@NotNull WindowTaskQueue runner) {
		progress.attach(runner);
		runner.setContext(this);
	}

	public void setMessage(String text) {
		statusBar.setMessage(text);
	}

	public void setProgress(double fraction) {
		statusBar.setProgress(fraction);
	}

	public void install(JFrame frame) {
		statusBar.install(frame);
	}

	/**
	 * Clears what the jobs reported once the runner is idle again.
	 */
	public void finish() {
		statusBar.setMessage(null);
		statusBar.setProgress(0.0);
	}

	/**
	 * The progress indicator, which is also the action that stops the running job.
	 */
	@NotNull
	public BaseAction getIndicator() {
		return progress;
	}
}
