package norterex;

/**
 * Indexes run from 0 to 13 in declaration order, so COUNT is 14. New entries go before COUNT so
 * that it stays one past the last index.
 */
public final class StatusBadgeIndex {

    private static int counter = 0;
    public static final int NORMAL = counter++;
    public static final int UNVERSIONED = counter++;
    public static final int MISSING = counter++;
    public static final int IGNORED = counter++;
    public static final int UNSCANNED = counter++;
    public static final int MODIFIED_INDEX = counter++;
    public static final int MODIFIED_WT = counter++;
    public static final int MODIFIED_BOTH = counter++;
    public static final int REMOVED = counter++;
    public static final int MERGE = counter++;
    public static final int CONFLICT = counter++;
    public static final int SUBMODULE = counter++;
    public static final int SUBMODULE_DIRTY = counter++;
    public static final int SUBMODULE_MISSING = counter++;
    public static final int COUNT = counter;
}
