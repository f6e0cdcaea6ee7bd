/*
 * Holds one git config branch section: the local branch ref, the remote it tracks, the
 * remote-tracking ref derived from its merge setting, the raw merge ref and its rebase flag.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class BranchConfig implements TrackedRefProvider {
	private final CommitRef branch;
	private final GitRemote remote;
	private final CommitRef remoteRef;
	private final CommitRef mergeRef;
	/**
	 * Null when rebase is unset; only the branch field is checked for null, and every other field
	 * may be null.
	 */
	private final Boolean rebase;

	public BranchConfig(@NotNull CommitRef branch, GitRemote remote, CommitRef remoteRef, CommitRef mergeRef, Boolean rebase) {
		if (branch == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		this.branch = branch;
		this.remote = remote;
		this.remoteRef = remoteRef;
		this.mergeRef = mergeRef;
		this.rebase = rebase;
	}

	public @NotNull CommitRef getBranch() {
		CommitRef branch = this.branch;
		if (branch == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return branch;
	}

	/**
	 * Serves TrackedRefProvider with the remote-tracking ref, not the raw merge ref.
	 */
	public CommitRef getRef() {
		return this.remoteRef;
	}

	public GitRemote getRemote() {
		return this.remote;
	}

	public CommitRef getMergeRef() {
		return this.mergeRef;
	}

	public Boolean getRebase() {
		return this.rebase;
	}

}
