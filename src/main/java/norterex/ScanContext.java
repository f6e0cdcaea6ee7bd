/*
 * Wraps the tree cursor of one root scan and offers path-based lookups and edits on its directory
 * nodes. Relative paths are resolved against the path of the cursor's current node. Before an item
 * is added or a node is put, the item-pair matcher is asked whether the new item is a copy or a
 * rename of the existing one; if so, the tree stays as is. Each directory changed by an edit is
 * recorded in the ModelUpdate for a later flush.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The state of the current {@link VcsModelBuilder#scan} run.
 * <br>
 * This class extracts the whole state of a current root scan against the model.
 */
class ScanContext
{
    private final VcsRoot context;
    private final NodeCursor snapshot;
    private final ItemPairMatcher taskRunner;
    private final ModelUpdate updates;

    public ScanContext(@NotNull NodeCursor snapshot, @NotNull ItemPairMatcher taskRunner, @NotNull ModelUpdate updates, @NotNull VcsRoot context)
    {
        this.context = context;
        this.snapshot = snapshot;
        // The cursor must already point at a node, because every path method below reads its
        // current node.
        Assert.notNull(snapshot.getCurrent());
        this.taskRunner = taskRunner;
        this.updates = updates;
    }

    public NodeCursor getSnapshot()
    {
        return snapshot;
    }

    public VcsDirectoryNode getRoot()
    {
        return snapshot.getCurrent();
    }

    public RepoPath getRootPath()
    {
        return snapshot.getCurrent().getPath();
    }

    /**
     * Only directory nodes are searched, so this returns null for a path without a directory node,
     * including a file path.
     */
    public VcsItem findVersion(RepoPath path, boolean relativePath)
    {
        final VcsDirectoryNode version = findDirectory(path, relativePath);

        return version == null ? null : version.getItem();
    }

    public void addVersion(VcsItem version)
    {
        final RepoPath path = version.getPath();

        // The item must lie under the scan root, so its relative path is asserted non-null, and
        // its parent directory must already exist.
        final RepoPath relativePath = path.relativeTo(snapshot.getCurrent().getPath());
        Assert.notNull(relativePath);

        final VcsDirectoryNode parent = findDirectory(relativePath.getParent(), true);
        Assert.notNull(parent);

        final VcsItem oldItem = parent.findItem(path.getName());

        // When the matcher judges the new item a copy of the existing one, neither the tree nor
        // the update set changes.
        if (oldItem != null && taskRunner.isCopied(oldItem, version))
            return;

        if (oldItem != null)
            Assert.isTrue(parent.replaceItem(oldItem, version));
        else
            parent.addItem(version);

        updates.recordDirectory(parent);
    }

    public void putVersion(VcsItem newItem, RepoNode newNode)
    {
        final RepoPath newPath = newItem.getPath();
        final RepoPath relativePath = newPath.relativeTo(snapshot.getCurrent().getPath());
        Assert.notNull(relativePath);
        final boolean renamed;

        final VcsDirectoryNode dirNode = findDirectory(relativePath, true);
        // A node may be missing only when its parent directory exists.
        if (dirNode == null)
            Assert.notNull(findDirectory(relativePath.getParent(), true));
        final VcsDirectoryNode parentNode;
        // For a non-root path the parent is created on demand. For the root path the existing
        // node's parent is reused, or null is used when no node exists.
        if (!relativePath.isRoot())
            parentNode = ensureDirectory(relativePath.getParent(), updates);
        else if (dirNode != null)
            parentNode = dirNode.getParent();
        else
            parentNode = null;

        final VcsDirectoryNode root = snapshot.getCurrent();

        renamed = dirNode != null && taskRunner.isRenamed(dirNode.requireItem(), newItem);

        if (renamed)
            return;

        // newNode supplies the context when it is given; otherwise the root's context is used. The
        // third argument is true when newNode is given or when the new path is the root path
        // itself.
        final VcsDirectoryNode newNodeDir = VcsDirectoryNode.createChild(parentNode, newNode != null ? newNode : root.getContext(), newNode != null || newPath.equals(root.getPath()), newItem);

        // An existing node is swapped in place through the cursor. Otherwise the new node is
        // attached to its parent, and that parent is recorded as changed.
        if (dirNode != null)
            snapshot.replace(dirNode, newNodeDir);
        else if (parentNode != null)
        {
            parentNode.addChild(newNodeDir);
            updates.recordDirectory(parentNode);
        }
        updates.recordDirectory(newNodeDir);
    }

    public RepoNode findRevision(RepoPath internalItemPath)
    {
        final RepoPath itemPath = internalItemPath.relativeTo(snapshot.getCurrent().getPath());
        VcsDirectoryNode directory = findDirectory(itemPath, true);

        // A fresh RepoNode is returned when no directory exists or when the directory's context
        // belongs to another path, for example a directory created by ensureDirectory, which takes
        // its parent's context.
        if (directory == null)
            return new RepoNode(internalItemPath, context);

        final RepoNode part = directory.getContext();
        if (!part.getPath().equals(internalItemPath))
            return new RepoNode(internalItemPath, context);

        return part;
    }

    /**
     * Missing directories are created top down, because the method recurses to the parent first.
     * Each new directory is added to its parent, and the parent is recorded in dirtySet. For a/b/c
     * with only a present, b and then c are created.
     */
    public VcsDirectoryNode ensureDirectory(RepoPath cursor, ModelUpdate dirtySet)
    {
        final VcsDirectoryNode exists = findDirectory(cursor, true);
        if (exists != null)
            return exists;

        final RepoPath parentCursor = cursor.getParent();
        Assert.notNull(parentCursor);
        final VcsDirectoryNode parent = ensureDirectory(parentCursor, dirtySet);
        final VcsDirectoryNode newDir = VcsDirectoryNode.createChildDirectory(parent, parent.getContext(), false, RepoPath.resolve(snapshot.getCurrent().getPath(), cursor));
        parent.addChild(newDir);
        dirtySet.recordDirectory(parent);
        return newDir;
    }

    /**
     * A relative path is first resolved against the current node's path. The root path maps to the
     * VcsRoot's root directory, and each other path is found by matching it among its parent's sub
     * directories, so the recursion depth equals the number of path segments.
     */
    public VcsDirectoryNode findDirectory(RepoPath internalPath, boolean relative)
    {
        if (relative)
            internalPath = RepoPath.resolve(snapshot.getCurrent().getPath(), internalPath);
        if (internalPath.isRoot())
            return context.getRootDirectory();

        final VcsDirectoryNode parentDir = findDirectory(internalPath.getParent(), false);
        if (parentDir == null)
            return null;

        for (VcsDirectoryNode subDir : parentDir.getSubDirectories())
            if (subDir.getPath().equals(internalPath))
                return subDir;
        return null;
    }

}
