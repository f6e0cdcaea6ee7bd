/*
 * Forwards each reported commit, with its strict flag, to the ref state tracker.
 */
package norterex;

class RefUpdateListener implements EntryUpdater {
	private final RefStateTracker tracker;

	public RefUpdateListener(RefStateTracker tracker) {
		this.tracker = tracker;
	}

	public void update(CommitInfo ref, boolean strict) {
		tracker.addCommit(ref, strict);
	}
}
