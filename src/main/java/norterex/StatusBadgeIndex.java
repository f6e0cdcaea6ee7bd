/*
 * Numbers badge columns consecutively in declaration order, from UNCHANGED 0 to SUBMODULE_MISSING
 * 13, for StatusBadge's icon sheet; COUNT is 14.
 */
package norterex;

public final class StatusBadgeIndex {

    /**
     * The counter is incremented once per constant during static initialization, so inserting a
     * constant shifts every later index; one added after UNCHANGED would make UNTRACKED 2.
     */
    private static int counter = 0;
    public static final int UNCHANGED = counter++;
    public static final int UNTRACKED = counter++;
    public static final int MISSING = counter++;
    public static final int IGNORED = counter++;
    public static final int INTENT_TO_ADD = counter++;
    public static final int MODIFIED = counter++;
    public static final int CHANGED = counter++;
    public static final int MODIFIED_CHANGED = counter++;
    public static final int REMOVED = counter++;
    public static final int ADDED = counter++;
    public static final int CONFLICTED = counter++;
    public static final int ADDED_CHANGED = counter++;
    public static final int REMOVED_CHANGED = counter++;
    public static final int SUBMODULE_MISSING = counter++;
    public static final int COUNT = counter;
}
