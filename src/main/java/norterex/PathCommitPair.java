/*
 * Immutable holder pairing a repository path with a commit id, with no equality or hashing of its
 * own.
 */
package norterex;

public class PathCommitPair {
	private final RepoPath first;
	private final CommitId second;

	public PathCommitPair(final RepoPath first, final CommitId second) {
		this.first = first;
		this.second = second;
	}

	public RepoPath getFirst() {
		return this.first;
	}

	public CommitId getSecond() {
		return this.second;
	}
}
