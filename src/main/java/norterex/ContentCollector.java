package norterex;

/**
 * Chooses one commit for the target path from the updates reported by a commit walk.
 */
final class ContentCollector implements Handler {

	final RepoPath target;
	final ValueHolder result;
	final FileEntry entry;

	ContentCollector(RepoPath target, ValueHolder result, FileEntry entry) {
		this.target = target;
		this.result = result;
		this.entry = entry;
	}

	public void accept(FileChangeRecord update) {
		final CommitId commit = update.getFirst();

		if (!update.getRefName().equals(target)) {
			return;
		}

		// take the first matching revision, or one that is not a plain modification of the target commit
		boolean firstOrLast = (result.getValue() == null ||
				(update.getHead() != ChangeType.MODIFIED &&
						Comparisons.equal(entry.getTarget(), commit)));
		// A later match overwrites an earlier one, so the last qualifying non-modified update at
		// the entry's target wins.
		if (firstOrLast) {
			result.setValue(commit);
		}
	}

}
