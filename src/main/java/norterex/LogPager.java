/*
 * Paces the graph log and lays out the loaded graph as the commit list's items. shouldContinue
 * runs for each log entry and lets the log go on cheaply until the count, the time or a parentless
 * entry forces a check on the event thread. findNextEntry and isExhausted look 100 rows past the
 * visible end to judge whether more entries are needed. loadEntries lays out the model, marks
 * commits and fires the listeners.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Decides when the log pauses and lays out the loaded log entries for the commit list. */
/* default */ class LogPager {
	private final CommitListPanel panel;
	private final CommitGraphLayout layout;
	private final LabelProvider labelProvider;
	private final RepoGraphModel model;
	private final ObjectListenerList listeners;

	/** Ids of the commits passed to {@link #shouldContinue(CommitInfo)}. */
	final Set seenKeys;
	int count;
	long lastTime;

	public LogPager(CommitListPanel panel, CommitGraphLayout layout, LabelProvider labelProvider
			, RepoGraphModel model, ObjectListenerList listeners, Set seenKeys
	) {
		this.panel = panel;
		this.layout = layout;
		this.labelProvider = labelProvider;
		this.model = model;
		this.listeners = listeners;
		// The set is copied, so adding ids here leaves the caller's set unchanged.
		this.seenKeys = new HashSet(seenKeys);
	}

	public void reload() {
		loadEntries();
	}

	public boolean isExhausted() {
		return findNextEntry() == null;
	}

	public boolean shouldContinue(final CommitInfo entry) {
		this.seenKeys.add(entry.getCommitId());
		this.count++;
		long now = System.currentTimeMillis();
		// An entry skips the event-thread check only when the count is under 100, now is within
		// 500 ms of lastTime and the entry has a parent; for example, count 42, 200 ms after
		// lastTime, with one parent, returns true here. While lastTime is 0 the time test fails,
		// so every entry is checked.
		if(this.count < 100 && now < this.lastTime + 500L && entry.getExplicitParents().size() > 0) {
			return true;
		} else {
			return ((Boolean)EdtGuard.runOnEdt(new LayoutReadyCheck(this))).booleanValue();
		}
	}

	final RefLabelIcon findNextEntry() {
		int shortLimit = 100;
		// Looks 100 rows past the last visible row; for example, a visible end of 40 with 120
		// items gives index 140, so the result is null and isExhausted is true.
		int index = this.panel.getVisibleEndIndex() + shortLimit;
		List entries = this.panel.getItems();
		if(index >= entries.size()) {
			return null;
		} else {
			RefLabelIcon entry = (RefLabelIcon)entries.get(index);
			int minimumLane = minimumLimit(this.model);
			// The entry is returned only if its lane is smaller than every new node's lane.
			return entry.getNode().getLane() >= minimumLane?null: entry;
		}
	}

	final void loadEntries() {
		Set seen = this.labelProvider.getLabels(this.model);
		List items = this.layout.layout(seen, this.model);
		updateSelection(items, this.model);
		this.panel.setItems(items);
		this.listeners.fire(this.model);
	}

	private static int minimumLimit(RepoGraphModel model) {
		// With no new nodes the limit stays at Integer.MAX_VALUE, so any entry at the index
		// qualifies.
		int limit = 2147483647;
		Iterator iterator = model.getNewNodes().iterator();

		while(iterator.hasNext()) {
			RefGraphNode node = (RefGraphNode)iterator.next();
			limit = Math.min(limit, node.getLane());
		}

		return limit;
	}

	private static void updateSelection(List entries, RepoGraphModel model) {
		CommitId head = model.getHeadId();
		// Without a head every entry is unmarked; otherwise each entry that is not reachable from
		// the head is marked.
		if(head == null) {
			Iterator iterator = entries.iterator();

			while(iterator.hasNext()) {
				RefLabelIcon entry = (RefLabelIcon)iterator.next();
				entry.setMarked(false);
			}

		} else {
			CommitReachability reachability = CommitReachability.create(Collections.singleton(head), model);
			Iterator iterator = entries.iterator();

			while(iterator.hasNext()) {
				RefLabelIcon entry = (RefLabelIcon)iterator.next();
				CommitId commitId = entry.getNode().getCommit();
				entry.setMarked(!reachability.isReachable(head, commitId));
			}

		}
	}
}
