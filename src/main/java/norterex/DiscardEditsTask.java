/*
 * Runnable, queued by UndoDiscardListener, that clears every edit held by the listener's
 * UndoSupport.
 */
package norterex;

class DiscardEditsTask implements Runnable {
	DiscardEditsTask(UndoDiscardListener _listener) {
		listener = _listener;
	}

	@Override
	public void run() {
		listener.owner.undoManager.discardAllEdits();
	}

	final UndoDiscardListener listener;
}
