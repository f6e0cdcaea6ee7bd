/*
 * Background task whose run re-reads the owner's keyed texts and updates its label through
 * refreshText.
 */
package norterex;

class StatusRefreshTimer extends BackgroundTask {
	final StatusTextItem owner;
	
	StatusRefreshTimer(final StatusTextItem status, final int delay, final boolean repeats) {
		super(delay, repeats);
		this.owner = status;
	}
	
	@Override
	public void run() { owner.refreshText(); }
}
