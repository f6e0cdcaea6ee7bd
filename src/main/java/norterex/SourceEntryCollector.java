package norterex;

import java.util.List;
import java.util.Set;

/**
 * Collects the commits the walk reports for the ref's side and remembers their ids, so the
 * other side's collector can tell the commits both sides share.
 */
final class SourceEntryCollector implements CommitFilter {
	private final Set sourceIds;
	private final List changes;

	/**
	 * otherChanges, the tracked side's list, is left to that side's collector.
	 */
	SourceEntryCollector(Set sourceIds, List changes, List otherChanges) {
		this.sourceIds = sourceIds;
		this.changes = changes;
	}

	/**
	 * Always goes on walking.
	 */
	public boolean accept(CommitInfo commit) {
		this.sourceIds.add(commit.getCommitId());
		this.changes.add(commit.getData());
		return true;
	}
}
