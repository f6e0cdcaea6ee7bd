/*
 * Scan listener that appends the target path of every status entry whose working-tree type is
 * UNTRACKED to the shared list. It never interrupts or cancels the scan and ignores change
 * entries.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class UntrackedFileCollector implements StatusScanListener {
    /**
     * The same list object that StashSaveOperation passes to its git add.
     */
    final List untrackedFiles;
    final StashSaveOperation owner;

    UntrackedFileCollector(StashSaveOperation owner, List untrackedFiles) {
        this.owner = owner;
        this.untrackedFiles = untrackedFiles;
    }


    public void onStatus(@NotNull FileStatusEntry entry) {
        if (entry.getWorkingTreeStatus().getType() == WorkingTreeState.UNTRACKED) {
            this.untrackedFiles.add(entry.getTargetPath());
        }
    }

    @Override
    public void onEntry(@NotNull ChangeEntry change, @NotNull ScanDepth depth) {
    }

    @Override
    public boolean isInterrupted() {
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
}
