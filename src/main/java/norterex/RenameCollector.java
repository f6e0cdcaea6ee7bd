/*
 * Turns each pair of entries from a two-tree walk into a TreeDiffEntry, with index 0 as the old
 * side and index 1 as the new side, and adds it to the owning tracker's rename detector.
 */
package norterex;

class RenameCollector implements EntryListener {

    final RenameTracker owner;

    RenameCollector(RenameTracker renameTracker) {
        this.owner = renameTracker;
    }

    public void onEntry(TreeEntryPair pathString) {
        TreeEntry oldTree = pathString.getEntry(0);
        TreeEntry newTree = pathString.getEntry(1);
        TreeDiffEntry diff = new TreeDiffEntry(pathString.getPath(), oldTree, newTree);
        owner.detector.add(diff);
    }

    public void onEntryDone(TreeEntryPair pathString) {
    }
}
