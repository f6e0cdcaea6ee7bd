/*
 * Name column whose icon comes from a file's index status and working-tree state, with labels from
 * DisplayNameFormatter. iconFor checks for a conflict first, then a changed working tree combined
 * with the index status, then removal and the untracked, missing and ignored states, and last the
 * index status of a settled file.
 */
package norterex;

import javax.swing.Icon;

public final class StatusIconColumn extends NameComparator {

    /**
     * Example: MODIFIED in the index with a changed working tree gives MODIFIED_CHANGED, and with
     * a settled tree gives MODIFIED; an unlisted index status on a settled tree also ends at
     * MODIFIED.
     */
    public static StatusBadge iconFor(IndexStatus indexStatus, WorkingTreeState workTreeStatus) {
        // A conflict takes precedence over every working-tree state.
        if (indexStatus == IndexStatus.CONFLICTED) {
            return StatusBadge.CONFLICTED;
        }

        if (WorkingTreeState.isChanged(workTreeStatus)) {
            if (indexStatus == IndexStatus.MODIFIED) {
                return StatusBadge.MODIFIED_CHANGED;
            }
            if (indexStatus == IndexStatus.ADDED) {
                return StatusBadge.ADDED_CHANGED;
            }
            if (indexStatus == IndexStatus.INTENT_TO_ADD) {
                return StatusBadge.INTENT_TO_ADD;
            }
            if (indexStatus == IndexStatus.REMOVED) {
                return StatusBadge.REMOVED_CHANGED;
            }
            return StatusBadge.CHANGED;
        }

        // Removal is checked before the untracked, missing and ignored states, so a removed file
        // shows REMOVED even in one of those states.
        if (indexStatus == IndexStatus.REMOVED) {
            return StatusBadge.REMOVED;
        }

        if (workTreeStatus == WorkingTreeState.UNTRACKED) {
            return StatusBadge.UNTRACKED;
        }

        if (workTreeStatus == WorkingTreeState.MISSING) {
            return StatusBadge.MISSING;
        }

        if (workTreeStatus == WorkingTreeState.IGNORED) {
            return StatusBadge.IGNORED;
        }

        // By this point the tree state must be settled; any other state trips the assertion.
        Assert.isTrue(WorkingTreeState.isSettled(workTreeStatus));

        if (indexStatus == IndexStatus.UNCHANGED) {
            return StatusBadge.UNCHANGED;
        }
        if (indexStatus == IndexStatus.ADDED) {
            return StatusBadge.ADDED;
        }
        if (indexStatus == IndexStatus.INTENT_TO_ADD) {
            return StatusBadge.INTENT_TO_ADD;
        }
        return StatusBadge.MODIFIED;
    }

    public StatusIconColumn() {
        super(new DisplayNameFormatter());
    }

    protected Icon statusIcon(FileMetadata file) {
        return iconFor(file.getChangeType(), file.getContentType()).getIcon();
    }

    @Override
    protected Icon getValueIcon(Object row) {
        return statusIcon((FileMetadata) row);
    }
}
