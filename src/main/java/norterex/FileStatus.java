/*
 * Fixed set of folder status kinds, each holding four variants of one icon and a display label.
 * Each constructor call takes its icon column from a shared sheet and registers the instance under
 * every StatusType it lists, so forState maps a StatusType to its kind. Because the constants are
 * built during static initialization, ICONS and BY_STATE must be declared and initialized before
 * them. CONFLICT and MERGE list no StatusType, so callers can reach them only through the
 * constants themselves.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public final class FileStatus {

    /**
     * Shared sheet read by every constructor; it has to be initialized before the constants below,
     * or constructing them would fail.
     */
    private static final IconSheet ICONS = new IconSheet(AppIcons.getDirectoriesIcon(), 16, 16, 0);
    /**
     * StatusType to FileStatus, filled as each constant is constructed; it must exist before the
     * first constant is built.
     */
    private static final Map BY_STATE = new HashMap();
    /**
     * The empty state array means no StatusType maps here, so forState never returns CONFLICT or
     * MERGE.
     */
    public static final FileStatus CONFLICT = new FileStatus("conflict", StatusIconIndex.CONFLICT_ICON, new StatusType[0]);
    public static final FileStatus NORMAL = new FileStatus("normal", StatusIconIndex.NORMAL_ICON, StatusType.TRACKED, StatusType.SUBMODULE_SCANNED);
    public static final FileStatus IGNORED = new FileStatus("ignored", StatusIconIndex.IGNORED_ICON, StatusType.IGNORED, StatusType.NESTED_ROOT, StatusType.SUBMODULE_EMPTY, StatusType.SUBMODULE_UNINITIALIZED);
    public static final FileStatus UNSCANNED = new FileStatus("unscanned", StatusIconIndex.UNSCANNED_ICON, StatusType.SUBMODULE);
    public static final FileStatus MODIFIED_INDEX = new FileStatus("modified-index", StatusIconIndex.MODIFIED_INDEX_ICON, StatusType.SUBMODULE_MODIFIED_INDEX);
    public static final FileStatus MODIFIED_WT = new FileStatus("modified-wt", StatusIconIndex.MODIFIED_WT_ICON, StatusType.SUBMODULE_MODIFIED_WT);
    public static final FileStatus MODIFIED_WT_INDEX = new FileStatus("modified-wt-index", StatusIconIndex.MODIFIED_BOTH_ICON, StatusType.SUBMODULE_MODIFIED_WT_INDEX);
    public static final FileStatus MERGE = new FileStatus("merge", StatusIconIndex.MERGE_ICON, new StatusType[0]);
    public static final FileStatus MISSING = new FileStatus("missing", StatusIconIndex.MISSING_ICON, StatusType.MISSING, StatusType.SUBMODULE_MISSING);
    public static final FileStatus REMOVED = new FileStatus("removed", StatusIconIndex.REMOVED_ICON, StatusType.SUBMODULE_REMOVED);
    public static final FileStatus UNVERSIONED = new FileStatus("unversioned", StatusIconIndex.UNVERSIONED_ICON, StatusType.UNTRACKED);
    private final Icon plainIcon;
    private final Icon activeIcon;
    private final Icon dimmedIcon;
    private final Icon activeDimmedIcon;
    private final String label;

    public static FileStatus forState(StatusType state) {
        // Returns null for a StatusType that no constant lists.
        return (FileStatus) BY_STATE.get(state);
    }

    private FileStatus(String label, int icon, StatusType ... states) {
        // Sheet rows 0 to 3 hold the plain, active, dimmed and active-dimmed variants, all in the
        // same column.
        this.plainIcon = ICONS.createIcon(0, icon);
        this.activeIcon = ICONS.createIcon(1, icon);
        this.dimmedIcon = ICONS.createIcon(2, icon);
        this.activeDimmedIcon = ICONS.createIcon(3, icon);
        this.label = label;
        StatusType[] statusTypeArray = states;
        int n = states.length;
        for (int i = 0; i < n; ++i) {
            StatusType state = statusTypeArray[i];
            Assert.check(BY_STATE.get(states) == null);
            // Each listed state now resolves to this instance through forState; for example,
            // UNTRACKED resolves to UNVERSIONED.
            BY_STATE.put(state, this);
        }
    }

    @Override
    public String toString() {
        return this.label;
    }

    public Icon icon(boolean active) {
        return this.iconFor(active, false);
    }

    public Icon iconFor(boolean active, boolean dimmed) {
        // Dimmed selects the row pair and active picks within it; for example, iconFor(true, true)
        // gives row 3 and iconFor(false, false) gives row 0.
        if (dimmed) {
            return active ? this.activeDimmedIcon : this.dimmedIcon;
        }
        return active ? this.activeIcon : this.plainIcon;
    }
}
