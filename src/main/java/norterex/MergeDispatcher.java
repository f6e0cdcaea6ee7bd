package norterex;

/**
 * Classifies each TreeEntryPair by which side is absent and by the kind of one entry, then routes
 * it to an abstract handler. The path field follows the traversal, so onEntry and onEntryDone must
 * be called in matching pairs.
 */
public abstract class MergeDispatcher implements EntryListener {
    private String path;

    protected abstract void onAdd(String s, String s1, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onDelete(String s, String s1, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onReplace(String s, String s1, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onModify(String s, String s1, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onPropertyChange(String s, String s1, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onMixedChange(String s, String s1, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onConflict(String s, String s1, TreeEntry treeentry, TreeEntry treeentry1) throws AppException;
    protected abstract void onAddPlain(String s, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onDeletePlain(String s, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);
    protected abstract void onModifyPlain(String s, TreeEntryPair treeentrypair, TreeEntry treeentry, TreeEntry treeentry1);

    public MergeDispatcher(String path) {
        this.path = path;
    }

    public void onEntry(TreeEntryPair pair) throws AppException {
        TreeEntry first = pair.getEntry(0);
        TreeEntry second = pair.getEntry(1);
        // The name comes from the second entry when the first is absent, and from the first entry
        // otherwise.
        String name;
        if (first.isAbsent())
            name = second.getName();
        else
            name = first.getName();
        // The path is extended here and trimmed in onEntryDone. Unbalanced calls leave it pointing
        // at the wrong directory.
        path = PathUtils.joinPaths(path, name);
        if (isAddition(first, second)) {
            dispatchForward(path, name, pair, first, second);
        } else if (isRemoval(first, second)) {
            dispatchAdded(path, name, pair, first, second);
        } else if (isModification(first, second)) {
            dispatchChanged(path, name, pair, first, second);
        } else {
            onModifyPlain(path, pair, first, second);
        }
    }

    public void onEntryDone(TreeEntryPair pair) {
        // The path is moved back to the parent first, so the handlers below receive the parent
        // path.
        path = PathUtils.getParentPath(path);
        TreeEntry first = pair.getEntry(0);
        TreeEntry second = pair.getEntry(1);
        // A pair classified as an addition gets no done-callback.
        if (isAddition(first, second))
            return ;
        if (isRemoval(first, second)) {
            dispatchReverse(path, pair, first, second);
        } else if (isModification(first, second)) {
            dispatchReverse(path, pair, first, second);
        } else {
            onModifyPlain(path, pair, first, second);
        }
    }

    private void dispatchReverse(String path, TreeEntryPair pair, TreeEntry first, TreeEntry second) {
        // File or symlink is checked first, then the tree flag; an entry that is none of
        // these takes the last branch.
        if (second.isFile() || second.isSymlink()) {
            onDeletePlain(path, pair, first, second);
        } else if (second.isTree()) {
            onAddPlain(path, pair, first, second);
        } else {
            onModifyPlain(this.path, pair, first, second);
        }
    }

    private void dispatchForward(String path, String name, TreeEntryPair pair, TreeEntry first, TreeEntry second) {
        if (first.isFile() || first.isSymlink()) {
            onMixedChange(path, name, pair, first, second);
        } else if (first.isTree()) {
            onPropertyChange(path, name, pair, first, second);
        } else {
            onModifyPlain(this.path, pair, first, second);
        }
    }

    private void dispatchAdded(String path, String name, TreeEntryPair pair, TreeEntry first, TreeEntry second) {
        if (second.isFile() || second.isSymlink()) {
            onModify(path, name, pair, first, second);
        } else if (second.isTree()) {
            onReplace(path, name, pair, first, second);
        } else {
            onModifyPlain(this.path, pair, first, second);
        }
    }

    private void dispatchChanged(String path, String name, TreeEntryPair pair, TreeEntry first, TreeEntry second) throws AppException {
        // Pairs whose file or tree flags differ go to onConflict instead of the
        // kind-based handlers.
        boolean inconsistent = first.isFile() != second.isFile() || first.isTree() != second.isTree();
        if (!inconsistent) {
            if (first.isFile() || first.isSymlink()) {
                onDelete(path, name, pair, first, second);
            } else if (first.isTree()) {
                onAdd(path, name, pair, first, second);
            } else {
                onModifyPlain(this.path, pair, first, second);
            }
        } else {
            onConflict(path, name, first, second);
        }
    }

    private boolean isRemoval(TreeEntry first, TreeEntry second) {
        return first.isAbsent() && !second.isAbsent();
    }

    private boolean isAddition(TreeEntry first, TreeEntry second) {
        return !first.isAbsent() && second.isAbsent();
    }

    /**
     * Both sides present counts as a modification. Both sides absent falls through to
     * onModifyPlain.
     */
    private boolean isModification(TreeEntry first, TreeEntry second) {
        return !first.isAbsent() && !second.isAbsent();
    }
}
