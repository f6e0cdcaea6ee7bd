/*
 * Numbers the folder status icon columns of FileStatus's sheet in declaration order, from
 * NORMAL_ICON 0 to CONFLICT_ICON 10.
 */
package norterex;

public final class StatusIconIndex {

    /**
     * Each constant takes the current counter value and then increments it, so reordering the
     * constants changes their columns.
     */
    private static int counter = 0;
    public static final int NORMAL_ICON = counter++;
    public static final int UNVERSIONED_ICON = counter++;
    public static final int MISSING_ICON = counter++;
    public static final int IGNORED_ICON = counter++;
    public static final int UNSCANNED_ICON = counter++;
    public static final int MODIFIED_INDEX_ICON = counter++;
    public static final int MODIFIED_WT_ICON = counter++;
    public static final int MODIFIED_BOTH_ICON = counter++;
    public static final int REMOVED_ICON = counter++;
    public static final int MERGE_ICON = counter++;
    public static final int CONFLICT_ICON = counter++;
}
