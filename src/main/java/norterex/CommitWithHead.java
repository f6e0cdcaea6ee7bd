/*
 * Presents one commit and one ref as RepoRefs. The commit is the head, the index is always the
 * shared CommitRef.HEAD, and the given ref is the work tree.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CommitWithHead implements RepoRefs {
	private final CommitId commit;
	private final CommitRef ref;

	public CommitWithHead(@NotNull final CommitId commit, @NotNull final CommitRef ref) {
		this.commit = commit;
		this.ref = ref;
	}

	@Override
	@NotNull
	public CommitId getHead() {
		CommitId $ = this.commit;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	@NotNull
	public CommitRef getIndex() {
		CommitRef $ = CommitRef.HEAD;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	@NotNull
	public CommitRef getWorkTree() {
		CommitRef $ = this.ref;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	public String toString() {
		// Prints the commit followed by "(HEAD)", without the ref.
		return this.commit + "(HEAD)";
	}
}
