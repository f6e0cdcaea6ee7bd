package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A stash as a selectable log root. Its names are the stash's message, e.g. "WIP on main: 1a2b3c4
 * message"; two keys are equal when they name the same stash commit.
 */
final class StashRef implements RefKey {
	private final CommitId commit;
	private final String message;

	public StashRef(@NotNull CommitId commit, @NotNull String message) {
		this.commit = commit;
		this.message = message;
	}

	public String getKey() {
		return "stash://" + commit.getName();
	}

	public String getDisplayName() {
		return message;
	}

	public String getFullName() {
		return message;
	}

	public int hashCode() {
		return commit.hashCode();
	}

	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass()) {
			return false;
		}
		return commit.equals(((StashRef)other).commit);
	}
}
