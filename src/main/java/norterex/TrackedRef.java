/*
 * A ref of any kind, with its head commit and a target ref that defaults to the ref itself; unlike
 * Tag, LocalBranch or RemoteBranch, it puts no check on the kind of ref.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class TrackedRef implements RepoRefs {

	private final CommitId commitId;
	private final CommitRef ref;
	private final CommitRef targetRef;

	public TrackedRef(@NotNull CommitId head, @NotNull CommitRef branchRef, CommitRef targetRef) {
		if (head == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		if (branchRef == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
		this.commitId = head;
		this.ref = branchRef;
		// Falls back to the ref itself, so getWorkTree always has a value.
		this.targetRef = targetRef != null ? targetRef : branchRef;
	}

	public @NotNull CommitId getHead() {
		CommitId commitId = this.commitId;
		if (commitId == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return commitId;
	}

	public @NotNull CommitRef getIndex() {
		CommitRef ref = this.ref;
		if (ref == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return ref;
	}

	public @NotNull CommitRef getWorkTree() {
		CommitRef targetRef = this.targetRef;
		if (targetRef == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return targetRef;
	}

	public String toString() {
		// Prints the commit's hex name, then the ref in parentheses.
		return this.commitId + "(" + this.ref + ")";
	}

}
