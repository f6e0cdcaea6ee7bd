package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Work that runs on the event thread a delay after it was scheduled; several schedule calls within
 * the delay lead to one run. With postpone set, each schedule call starts the delay anew, so the
 * task runs once things have calmed down; otherwise it runs at most one delay after the first call.
 */
public abstract class BackgroundTask {

	private final Timer timer;
	private final boolean postpone;

	protected BackgroundTask(int delayMillis, boolean postpone) {
		this.postpone = postpone;
		timer = new Timer(delayMillis, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				run();
			}
		});
		timer.setRepeats(false);
	}

	/**
	 * The work, run on the event thread.
	 */
	protected abstract void run();

	/**
	 * Asks for a run; may be called from any thread.
	 */
	public final void schedule() {
		if (postpone) {
			timer.restart();
		}
		else if (!timer.isRunning()) {
			timer.start();
		}
	}

	/**
	 * Drops a scheduled run that has not started yet.
	 */
	public final void cancelPending() {
		timer.stop();
	}
}
