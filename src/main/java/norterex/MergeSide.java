package norterex;

/**
 * The side of a conflict whose version is taken.
 */
public enum MergeSide {
	ours,
	theirs
}
