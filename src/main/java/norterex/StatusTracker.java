package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the conflict blocks found in the merged document and hands them to the merge controller
 * when flushed; tells whether the merge result was edited.
 */
public final class StatusTracker {
	private final MergeController controller;
	private final List<LineRange> pending = new ArrayList<LineRange>();

	public StatusTracker(MergeController controller) {
		this.controller = controller;
	}

	public synchronized void record(LineRange range) {
		pending.add(range);
	}

	public synchronized void clear() {
		pending.clear();
	}

	/**
	 * Must run on the event thread.
	 */
	public void flush() {
		List<LineRange> conflicts;
		synchronized (this) {
			conflicts = new ArrayList<LineRange>(pending);
		}
		controller.setConflicts(Collections.unmodifiableList(conflicts));
	}

	public boolean isModified() {
		return controller.isModified();
	}
}
