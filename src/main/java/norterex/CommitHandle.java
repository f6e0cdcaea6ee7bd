/*
 * Wraps a commit id as a Titled item whose title is the id's name and whose text form is the id's
 * own toString.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CommitHandle implements Titled {
	private final CommitId commit;

	public CommitHandle(@NotNull final CommitId commit) {
		this.commit = commit;
	}

	@Override
	@NotNull
	public String getTitle() {
		String $ = this.commit.getName();
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	public String toString() {
		return this.commit.toString();
	}

	public CommitId getCommit() {
		return this.commit;
	}
}
