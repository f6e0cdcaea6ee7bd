package norterex;

import java.util.List;

/**
 * Points at one directory node in the tree, optionally chained to a parent cursor. replace swaps a
 * node for an empty one with the same path and parent, moving the old node's subdirectories and
 * items across. Every cursor up the chain that pointed at the old node is then redirected to the
 * replacement.
 */
class NodeCursor {
    private final NodeCursor parent;
    private VcsDirectoryNode current;
    
    public NodeCursor(final VcsDirectoryNode current, final NodeCursor parent) {
        if (current == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.current = current;
        this.parent = parent;
    }
    
    public VcsDirectoryNode getCurrent() {
        return this.current;
    }
    
    /**
     * Preconditions: the replacement is empty, has the same parent and the same path as old. Old
     * must be the root when it has no parent.
     */
    public void replace(final VcsDirectoryNode old, final VcsDirectoryNode replacement) {
        if (old == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (replacement == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final VcsDirectoryNode parent = old.getParent();
        Assert.check(replacement.getChildItems().isEmpty());
        Assert.check(replacement.getSubDirectories().isEmpty());
        Assert.check(parent == replacement.getParent());
        Assert.check(old.requireItem().getPath().equals(replacement.requireItem().getPath()));
        if (parent != null) {
            // A replacement from a different context than its parent is allowed only when it is
            // linked; otherwise UnexpectedStateException is thrown.
            if (replacement.getContext() != parent.getContext() && !replacement.isLinked()) {
                throw new UnexpectedStateException(replacement + " " + replacement.getContext() + " " + parent + " " + parent.getContext());
            }
            // Old is removed first, so the parent never holds two nodes for the same path.
            Assert.check(parent.removeChild(old));
            Assert.check(parent.addChild(replacement));
        }
        else {
            // A node without a parent must sit at the root path.
            Assert.check(RepoPath.ROOT.equals(old.requireItem().getPath()));
        }
        // Each child is re-parented before addChild, because addChild asserts that the child's
        // parent is the receiving node.
        for (final VcsDirectoryNode child : (List<VcsDirectoryNode>) old.getSubDirectories()) {
            Assert.check(child.getParent() == old);
            child.setParent(replacement);
            replacement.addChild(child);
        }
        for (final VcsItem item : (List<VcsItem>) old.getChildItems()) {
            // addItem's parent-path check holds because old and replacement share the same path.
            replacement.addItem(item);
        }
        this.updateCurrent(old, replacement);
    }
    
    /**
     * Walks up the cursor chain so every cursor still on old now points at replacement. This keeps
     * a root cursor in step when a nested cursor does the replacing.
     */
    private void updateCurrent(final VcsDirectoryNode old, final VcsDirectoryNode replacement) {
        if (this.current == old) {
            this.current = replacement;
        }
        if (this.parent != null) {
            this.parent.updateCurrent(old, replacement);
        }
    }
}
