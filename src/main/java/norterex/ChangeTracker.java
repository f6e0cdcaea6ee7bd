package norterex;

/**
 * Counts the edits of the documents sharing it, so views can tell whether anything changed since
 * they last looked.
 */
public final class ChangeTracker {
	private int modificationCount;

	public synchronized void changed() {
		modificationCount++;
	}

	public synchronized int getModificationCount() {
		return modificationCount;
	}
}
