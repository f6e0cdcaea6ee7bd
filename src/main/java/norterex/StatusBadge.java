package norterex;

import javax.swing.Icon;

/**
 * One 12x12 badge per StatusBadgeIndex value, taken from the files icon strip, using variant 0
 * only.
 */
public final class StatusBadge {

    /**
     * ICONS must be declared before the constants, because their constructors call it while static
     * initialization runs in textual order.
     */
    private static final IconFactory2 ICONS = new IconFactory2(AppIcons.getFilesIcon(), 12, 12, 0);
    public static final StatusBadge NORMAL = new StatusBadge(StatusBadgeIndex.NORMAL);
    public static final StatusBadge UNVERSIONED = new StatusBadge(StatusBadgeIndex.UNVERSIONED);
    public static final StatusBadge MISSING = new StatusBadge(StatusBadgeIndex.MISSING);
    public static final StatusBadge IGNORED = new StatusBadge(StatusBadgeIndex.IGNORED);
    public static final StatusBadge UNSCANNED = new StatusBadge(StatusBadgeIndex.UNSCANNED);
    public static final StatusBadge MODIFIED_INDEX = new StatusBadge(StatusBadgeIndex.MODIFIED_INDEX);
    public static final StatusBadge MODIFIED_WT = new StatusBadge(StatusBadgeIndex.MODIFIED_WT);
    public static final StatusBadge MODIFIED_BOTH = new StatusBadge(StatusBadgeIndex.MODIFIED_BOTH);
    public static final StatusBadge REMOVED = new StatusBadge(StatusBadgeIndex.REMOVED);
    public static final StatusBadge MERGE = new StatusBadge(StatusBadgeIndex.MERGE);
    public static final StatusBadge CONFLICT = new StatusBadge(StatusBadgeIndex.CONFLICT);
    public static final StatusBadge SUBMODULE = new StatusBadge(StatusBadgeIndex.SUBMODULE);
    public static final StatusBadge SUBMODULE_DIRTY = new StatusBadge(StatusBadgeIndex.SUBMODULE_DIRTY);
    public static final StatusBadge SUBMODULE_MISSING = new StatusBadge(StatusBadgeIndex.SUBMODULE_MISSING);
    private final Icon icon;

    /**
     * iconIndex is expected to be a StatusBadgeIndex value below COUNT.
     */
    private StatusBadge(int iconIndex) {
        this.icon = ICONS.createIcon(0, iconIndex);
    }

    public Icon getIcon() {
        return this.icon;
    }
}
