/*
 * Background task that, when it fires, hands the owner's latest pending progress to setProgress.
 */
package norterex;

class ProgressRefreshTimer extends BackgroundTask {
	final ProgressBarItem owner;
	
	ProgressRefreshTimer(final ProgressBarItem owner, final int delay, final boolean repeat) {
		super(delay, repeat);
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.setProgress(owner.pendingProgress);
	}
}
