/*
 * Collects the commits a walk offers, asking it to stop after a set count unless some forced ids
 * are still unseen.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class GraphLoadCollector implements CommitFilter {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.log.graph.load");

	private final Set/*<CommitId>*/ pendingIds;
	private final Set/*<CommitId>*/ forcedIds;
	private final List results;
	private int remaining;

	public GraphLoadCollector(int maxGroups, Collection/*<ForcedRef>*/ forceIds) {
		remaining = maxGroups;
		pendingIds = new HashSet();
		forcedIds = new HashSet();
		results = new ArrayList();

		// Forced ids go to forcedIds, which keep the walk going; the others go to pendingIds,
		// which only affect logging.
		for (Iterator it = forceIds.iterator(); it.hasNext();) {
			ForcedRef group = (ForcedRef) it.next();
			if (group.isForce())
				forcedIds.add(group.getId());
			else
				pendingIds.add(group.getId());
		}
	}

	public boolean accept(CommitInfo group) {
		CommitId id = group.getCommitId();
		if (forcedIds.remove(id) || pendingIds.remove(id)) {
			if (LOG.isEnabled()) {
				LOG.debug("  Received " + id + " at index = " + remaining
						+ " from " + group.getData().getShortMessage());
			}
		}

		results.add(group);
		// Every commit is kept. It returns true while the count stays positive or a forced id is
		// still missing; with maxGroups 1 and no forced ids, the first commit returns false.
		return --remaining > 0 || forcedIds.size() > 0;
	}

	public List getResults() {
		return results;
	}
}
