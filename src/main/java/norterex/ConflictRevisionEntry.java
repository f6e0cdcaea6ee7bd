package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One revision a file entry was compared against, with the file's change against it; the change
 * is null where it is not known.
 */
public final class ConflictRevisionEntry {
	@NotNull
	private final CommitId commit;
	@Nullable
	private final ChangeType state;

	public ConflictRevisionEntry(@NotNull CommitId commit, @Nullable ChangeType state) {
		this.commit = commit;
		this.state = state;
	}

	@NotNull
	public CommitId getCommit() {
		return commit;
	}

	@Nullable
	public ChangeType getState() {
		return state;
	}
}
