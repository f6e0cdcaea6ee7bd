package norterex;

/* default */ class AbortableEntryListener implements EntryUpdater {
	final GraphLogTask owner;

	AbortableEntryListener(GraphLogTask owner) {
		this.owner = owner;
	}

	@Override
	public void update(CommitInfo entry, boolean logging) throws OperationCancelledException {
		this.owner.logState.removeRef(entry);
		this.owner.model.applyUpdate(entry, logging);
		// Checked after each applied update, so a cancelled task stops at the next entry with
		// OperationCancelledException, which run logs as aborted.
		synchronized(this.owner.lock) {
			if(this.owner.cancelled) {
				throw new OperationCancelledException();
			}
		}
	}
}
