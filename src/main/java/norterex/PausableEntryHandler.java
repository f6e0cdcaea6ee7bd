/*
 * Records each log entry in the task's state and model, then lets the pager decide whether the log
 * goes on, and stores that answer as the finished flag.
 */
package norterex;

/* default */ class PausableEntryHandler implements CommitFilter {
	final GraphLogTask owner;

	PausableEntryHandler(GraphLogTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(CommitInfo entry) {
		owner.logState.markVisited(entry);
		owner.model.addRefUpdate(entry);
		boolean nextChunk = owner.pager.shouldContinue(entry);
		owner.logState.setFinished(nextChunk);
		if(!nextChunk) {
			GraphLogTask.log.info("Pausing log.");
		}
		return nextChunk;
	}
}
