package norterex;

/**
 * Holds a path and a commit as given; neither is checked for null.
 */
public class PathCommitPair {
	private final PathRef first;
	private final CommitId second;

	public PathCommitPair(final PathRef first, final CommitId second) {
		this.first = first;
		this.second = second;
	}

	public PathRef getFirst() {
		return this.first;
	}

	public CommitId getSecond() {
		return this.second;
	}
}
