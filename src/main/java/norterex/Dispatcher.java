package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.jetbrains.annotations.NotNull;

/**
 * The windows of the application: the frame manager that holds them, the application actions
 * shared by all of them, whether closing the last one quits, and the scheduler that keeps the
 * actions' enabled state current.
 */
public final class Dispatcher implements ShortcutSource {
	private static final int UPDATE_INTERVAL = 500;

	private final FrameManager windows;
	private final MenuRegistry actions;
	private final ContextViewModel viewModel;
	private final Timer scheduler;

	public Dispatcher( @NotNull FrameManager windows, @NotNull MenuRegistry actions ) {
		this.windows = windows;
		this.actions = actions;
		this.viewModel = new ContextViewModel( windows );
		this.scheduler = new Timer( UPDATE_INTERVAL, new ActionUpdater( actions ) );
		this.scheduler.start();
	}

	@NotNull
	public FrameManager getWindows() {
		return windows;
	}

	@NotNull
	public MenuRegistry getActions() {
		return actions;
	}

	@NotNull
	public ContextViewModel getViewModel() {
		return viewModel;
	}

	/**
	 * Restarted when the settings change.
	 */
	@NotNull
	public Timer getScheduler() {
		return scheduler;
	}

	private static final class ActionUpdater implements ActionListener {
		private final MenuRegistry actions;

		ActionUpdater( MenuRegistry actions ) {
			this.actions = actions;
		}

		public void actionPerformed( ActionEvent e ) {
			actions.updateActions();
		}
	}
}
