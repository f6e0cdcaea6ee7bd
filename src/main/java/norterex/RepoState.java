package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * What the project state tracker knows of one repository: the commits that differ from its
 * tracked branch, and the modification times of HEAD, FETCH_HEAD and the refs they were computed
 * at. Read and written under the tracker's lock.
 */
final class RepoState {
	@Nullable
	private PathChangeDetector changes;
	private long headTime;
	private long fetchHeadTime;
	private long refsTime;

	/**
	 * Null until computed, or when the repository has no object database.
	 */
	@Nullable
	public PathChangeDetector getChanges() {
		return this.changes;
	}

	public void setChanges(@Nullable PathChangeDetector changes) {
		this.changes = changes;
	}

	public long getHeadTime() {
		return this.headTime;
	}

	public void setHeadTime(long headTime) {
		this.headTime = headTime;
	}

	public long getFetchHeadTime() {
		return this.fetchHeadTime;
	}

	public void setFetchHeadTime(long fetchHeadTime) {
		this.fetchHeadTime = fetchHeadTime;
	}

	public long getRefsTime() {
		return this.refsTime;
	}

	public void setRefsTime(long refsTime) {
		this.refsTime = refsTime;
	}
}
