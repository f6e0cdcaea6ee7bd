package norterex;

import javax.swing.Icon;

public final class StatusIconColumn extends NameComparator {

    /**
     * Check order is significant: conflict wins over everything, then any working-tree change
     * combined with the index state, then removal, then untracked, missing and ignored.
     */
    public static StatusBadge iconFor(StatusType2 indexStatus, StatusType3 workTreeStatus) {
        if (indexStatus == StatusType2.CONFLICTED) {
            return StatusBadge.CONFLICTED;
        }

        if (StatusType3.isChanged(workTreeStatus)) {
            if (indexStatus == StatusType2.MODIFIED) {
                return StatusBadge.MODIFIED_CHANGED;
            }
            if (indexStatus == StatusType2.ADDED) {
                return StatusBadge.ADDED_CHANGED;
            }
            // Intent-to-add keeps the same badge whether or not the working tree changed.
            if (indexStatus == StatusType2.INTENT_TO_ADD) {
                return StatusBadge.INTENT_TO_ADD;
            }
            if (indexStatus == StatusType2.REMOVED) {
                return StatusBadge.REMOVED_CHANGED;
            }
            return StatusBadge.CHANGED;
        }

        if (indexStatus == StatusType2.REMOVED) {
            return StatusBadge.REMOVED;
        }

        if (workTreeStatus == StatusType3.UNTRACKED) {
            return StatusBadge.UNTRACKED;
        }

        if (workTreeStatus == StatusType3.MISSING) {
            return StatusBadge.MISSING;
        }

        if (workTreeStatus == StatusType3.IGNORED) {
            return StatusBadge.IGNORED;
        }

        // Past those cases the working-tree status must be settled; any index status not listed
        // below falls back to MODIFIED.
        Assert.isTrue(StatusType3.isSettled(workTreeStatus));

        if (indexStatus == StatusType2.UNCHANGED) {
            return StatusBadge.UNCHANGED;
        }
        if (indexStatus == StatusType2.ADDED) {
            return StatusBadge.ADDED;
        }
        if (indexStatus == StatusType2.INTENT_TO_ADD) {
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
