/*
 * Maps a git-svn branch ref to the branch it is mapped to, and exposes that target as the tracked
 * ref.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class SvnBranchMapping implements TrackedRefProvider {

	private final CommitRef source;
	private final CommitRef target;

	public SvnBranchMapping(@NotNull CommitRef source, CommitRef target) {
		if (source == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		this.source = source;
		this.target = target;
	}

	public @NotNull CommitRef getSource() {
		CommitRef source = this.source;
		if (source == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return source;
	}

	public CommitRef getRef() {
		return this.target;
	}

	public String toString() {
        // A missing target prints as null after the source ref.
        return this.source + " " + (this.target);
	}

}
