package norterex;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Collects the commits the walk reports for the tracked side. A commit the source side reported
 * as well is on both sides: it is taken out of the source side's list and not added here.
 */
final class EntryCollector implements CommitFilter {
	private final Set sourceIds;
	private final List changes;
	private final List sourceChanges;

	EntryCollector(Set sourceIds, List changes, List sourceChanges) {
		this.sourceIds = sourceIds;
		this.changes = changes;
		this.sourceChanges = sourceChanges;
	}

	/**
	 * Always goes on walking.
	 */
	public boolean accept(CommitInfo commit) {
		final CommitId id = commit.getCommitId();
		if (!this.sourceIds.contains(id)) {
			this.changes.add(commit.getData());
			return true;
		}
		for (Iterator iterator = this.sourceChanges.iterator(); iterator.hasNext(); ) {
			if (id.equals(((CommitData) iterator.next()).getCommitId())) {
				iterator.remove();
			}
		}
		return true;
	}
}
