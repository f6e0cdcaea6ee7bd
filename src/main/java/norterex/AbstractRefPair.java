/*
 * Holds one commit id and two refs and serves them through the RepoRefs getters: the commit is the
 * head, the first ref is the index and the second ref is the work tree. When no second ref is
 * given, the first ref fills both roles.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractRefPair implements RepoRefs {
	private final CommitId commitId;
	private final CommitRef ref;
	private final CommitRef target;

	protected AbstractRefPair(@NotNull final CommitId commitId, @NotNull final CommitRef ref, final CommitRef target) {
		this.commitId = commitId;
		this.ref = ref;
		// A null target becomes ref, so isSameRef is then true and getWorkTree never fails on this
		// field.
		this.target = target != null ? target : ref;
	}

	@Override
	@NotNull
	public CommitId getHead() {
		CommitId $ = this.commitId;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	@NotNull
	public CommitRef getIndex() {
		CommitRef $ = this.ref;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	@NotNull
	public CommitRef getWorkTree() {
		CommitRef $ = this.target;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	public boolean isSameRef() {
		// Uses CommitRef.equals, which compares both full and short name.
		return this.ref.equals(this.target);
	}
}
