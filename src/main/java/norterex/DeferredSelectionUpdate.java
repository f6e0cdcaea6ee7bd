/*
 * Queued selection refresh for a table that is filtering.
 */
package norterex;

class DeferredSelectionUpdate implements Runnable {

	final ChangeSelectionListener listener;

	DeferredSelectionUpdate(ChangeSelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// Cleared before the refresh, so selection events raised by the refresh can queue a new
		// update.
		listener.owner.selectionPending = false;
		listener.owner.refreshSelection();
	}
}
