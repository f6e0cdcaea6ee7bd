/*
 * Fixed set of file badges, each one icon taken from row 0 of a sheet, at the column
 * StatusBadgeIndex assigns to it. Because the constants are built during static initialization,
 * ICONS must be declared before them. The revision-change names are aliases of existing constants,
 * not new instances.
 */
package norterex;

import javax.swing.Icon;

public final class StatusBadge {

    /**
     * Sheet read by every constructor, so it must be initialized before the first constant.
     */
    private static final IconSheet ICONS = new IconSheet(AppIcons.getFilesIcon(), 12, 12, 0);
    public static final StatusBadge UNCHANGED = new StatusBadge(StatusBadgeIndex.UNCHANGED);
    public static final StatusBadge UNTRACKED = new StatusBadge(StatusBadgeIndex.UNTRACKED);
    public static final StatusBadge MISSING = new StatusBadge(StatusBadgeIndex.MISSING);
    public static final StatusBadge IGNORED = new StatusBadge(StatusBadgeIndex.IGNORED);
    public static final StatusBadge INTENT_TO_ADD = new StatusBadge(StatusBadgeIndex.INTENT_TO_ADD);
    public static final StatusBadge MODIFIED = new StatusBadge(StatusBadgeIndex.MODIFIED);
    public static final StatusBadge CHANGED = new StatusBadge(StatusBadgeIndex.CHANGED);
    public static final StatusBadge MODIFIED_CHANGED = new StatusBadge(StatusBadgeIndex.MODIFIED_CHANGED);
    public static final StatusBadge REMOVED = new StatusBadge(StatusBadgeIndex.REMOVED);
    public static final StatusBadge ADDED = new StatusBadge(StatusBadgeIndex.ADDED);
    public static final StatusBadge CONFLICTED = new StatusBadge(StatusBadgeIndex.CONFLICTED);
    public static final StatusBadge ADDED_CHANGED = new StatusBadge(StatusBadgeIndex.ADDED_CHANGED);
    public static final StatusBadge REMOVED_CHANGED = new StatusBadge(StatusBadgeIndex.REMOVED_CHANGED);
    public static final StatusBadge SUBMODULE_MISSING = new StatusBadge(StatusBadgeIndex.SUBMODULE_MISSING);
    /**
     * Badges of how a file changed between two revisions. The strip has no rename badge, so a
     * renamed path shows as added.
     */
    public static final StatusBadge UNMODIFIED_ICON = UNCHANGED;
    /**
     * Aliases share instances, so DELETED_ICON == REMOVED and RENAMED_ICON == ADDED_ICON both
     * hold.
     */
    public static final StatusBadge MODIFIED_ICON = MODIFIED;
    public static final StatusBadge ADDED_ICON = ADDED;
    public static final StatusBadge DELETED_ICON = REMOVED;
    public static final StatusBadge RENAMED_ICON = ADDED;
    private final Icon icon;

    private StatusBadge(int iconIndex) {
        // Only row 0 of the sheet is used, unlike FileStatus, which takes four rows.
        this.icon = ICONS.createIcon(0, iconIndex);
    }

    public Icon getIcon() {
        return this.icon;
    }
}
