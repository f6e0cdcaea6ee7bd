package norterex;

/**
 * Calls refreshText on its owner when the BackgroundTask fires.
 */
class StatusRefreshTimer extends BackgroundTask {
	final StatusText2 owner;
	
	StatusRefreshTimer(final StatusText2 status, final int delay, final boolean repeats) {
		super(delay, repeats);
		this.owner = status;
	}
	
	@Override
	public void run() { owner.refreshText(); }
}
