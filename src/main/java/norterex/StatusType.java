package norterex;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The kind of a directory entry in the working tree view: an ordinary directory (tracked,
 * untracked, ignored or missing), a nested repository, or a submodule in one of its states.
 */
public enum StatusType {
	TRACKED("Tracked"),
	UNTRACKED("Untracked"),
	IGNORED("Ignored"),
	MISSING("Missing"),
	NESTED_ROOT("Nested repository"),
	SUBMODULE("Submodule"),
	SUBMODULE_SCANNED("Submodule"),
	SUBMODULE_EMPTY("Submodule without HEAD"),
	SUBMODULE_UNINITIALIZED("Uninitialized submodule"),
	SUBMODULE_MISSING("Missing submodule"),
	SUBMODULE_REMOVED("Removed submodule"),
	SUBMODULE_MODIFIED_INDEX("Submodule modified in index"),
	SUBMODULE_MODIFIED_WT("Submodule modified in working tree"),
	SUBMODULE_MODIFIED_WT_INDEX("Submodule modified in working tree and index");

	private final String description;

	StatusType(String description) {
		this.description = description;
	}

	/**
	 * Returns a new mutable set of the given types.
	 */
	public static Set of(StatusType... types) {
		Set set = EnumSet.noneOf(StatusType.class);
		Collections.addAll(set, types);
		return set;
	}

	public static String describe(StatusType type) {
		return type.description;
	}

	public static boolean isSubmoduleRelated(StatusType type) {
		return type != null && type.name().startsWith("SUBMODULE");
	}

	/**
	 * True for the submodule states that differ from HEAD in the index.
	 */
	public static boolean isIndexChanged(StatusType type) {
		return type == SUBMODULE_MODIFIED_INDEX || type == SUBMODULE_MODIFIED_WT_INDEX || type == SUBMODULE_REMOVED;
	}

	/**
	 * True for modified, removed and missing entries.
	 */
	public static boolean isModifiedOrMissing(StatusType type) {
		return type == SUBMODULE_MODIFIED_INDEX || type == SUBMODULE_MODIFIED_WT || type == SUBMODULE_MODIFIED_WT_INDEX
				|| type == SUBMODULE_REMOVED || type == SUBMODULE_MISSING || type == MISSING;
	}
}
