package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Progress item of a window's status bar that is also the window's Stop action: enabled while
 * the window's task runner works, it asks the running job to stop and drops the queued ones.
 */
public final class ProgressDialogController extends BaseAction implements ProgressValue, ProgressListener {
	private final ProgressBarItem bar = new ProgressBarItem();
	private WindowTaskQueue runner;
	private boolean running;

	public ProgressDialogController() {
		scheduleUpdate();
	}

	/**
	 * Binds the action to the runner whose jobs it stops. Called once, when the window has built
	 * its runner.
	 */
	public void attach(@NotNull WindowTaskQueue runner) {
		Assert.check(this.runner == null);
		this.runner = runner;
		runner.addListener(this);
	}

	public JComponent getComponent() {
		return bar.getComponent();
	}

	public void setPendingProgress(double progress) {
		bar.setPendingProgress(progress);
	}

	public void setProgress(double progress) {
		bar.setProgress(progress);
	}

	public void onStart() {
		running = true;
		updateEnabled();
	}

	public void onEnd() {
		running = false;
		updateEnabled();
	}

	@Override
	protected boolean canEnable() {
		return running && runner != null;
	}

	/**
	 * The running job sees the request through its options and ends at its next check.
	 */
	public void doAction() {
		runner.cancel();
	}
}
