/*
 * Names a tree to read: a commit id, a ref, or one of the special WORKING and INDEX markers. The
 * factories fill exactly one of the two fields. The markers fill neither and can be told apart
 * only by identity, which toString and getName test first.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class TreeRef {
	public static TreeRef HEAD = ofRef(CommitRef.HEAD);
	/**
	 * Both markers hold two nulls, and equals isn't overridden, so only == tells them apart.
	 */
	public static TreeRef WORKING = new TreeRef(null, null);
	public static TreeRef INDEX = new TreeRef(null, null);
	private final CommitId commitId;
	private final CommitRef ref;

	public static TreeRef ofCommit(@NotNull CommitId commitId) {
		if (commitId == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		return new TreeRef(commitId, null);
	}

	public static TreeRef ofRef(@NotNull CommitRef ref) {
		if (ref == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		return new TreeRef(null, ref);
	}

	private TreeRef(CommitId commitId, CommitRef ref) {
		this.commitId = commitId;
		this.ref = ref;
	}

	public String toString() {
		if (this == WORKING) {
			return "WORKING";
		}
		if (this == INDEX) {
			return "INDEX";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("CgTreeRef[");
		if (getCommitId() != null) {
			sb.append("commitId=").append(getCommitId().getName());
		} else if (getRef() != null) {
			sb.append("commitRef").append(getRef().getFullName());
		}
		sb.append(']');
		return sb.toString();
	}

	public CommitRef getRef() {
		return this.ref;
	}

	public CommitId getCommitId() {
		return this.commitId;
	}

	/**
	 * Checks the markers first, then the commit id, then the ref's full name: ofCommit gives the
	 * hex id, and ofRef gives the ref's full name.
	 */
	public String getName() {
		if (this == WORKING) {
			return "WORKING";
		}
		if (this == INDEX) {
			return "INDEX";
		}
		if (getCommitId() != null) {
			return getCommitId().getName();
		}
		if (getRef() != null) {
			return getRef().getFullName();
		}
		return "unknown";
	}
}
