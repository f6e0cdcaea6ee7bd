/*
 * Collects changed directory nodes by path, so a directory recorded several times appears only
 * once. flush sends their item states to the listener list as one batch, ordered by
 * DirectoryPathComparator. Callers record directories while they edit the tree and call flush when
 * a step is complete.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects directories which have been changed and reports them as one batch.
 */
public class ModelUpdate
{
    private final ChangeListenerList sink;
    private final Map<RepoPath, VcsDirectoryNode> pendingDirectories;

    public ModelUpdate(ChangeListenerList sink)
    {
        this.sink = sink;
        this.pendingDirectories = new HashMap<>();
    }

    public void recordDirectory(VcsDirectoryNode directory)
    {
        pendingDirectories.put(directory.getPath(), directory);
    }

    public void flush()
    {
        if (pendingDirectories.isEmpty())
            return;

        final List<ItemState> items = new ArrayList<>();
        List<VcsDirectoryNode> directories = new ArrayList<>(pendingDirectories.values());
        Collections.sort(directories, DirectoryPathComparator.INSTANCE);
        for (VcsDirectoryNode directory : directories)
        {
            VcsDirectoryNode parent = directory.getParent();
            // A parent that no longer lists this node among its sub directories means the node has
            // been detached, so its child items and sub directory items are sent as null.
            boolean detachedParent = parent != null && !parent.getSubDirectories().contains(directory);
            final List<VcsItem> children = detachedParent ? null : directory.getChildItems();
            final List<VcsItem> sortedSubDirs = detachedParent ? null : VcsDirectoryNode.getItems(directory.getSubDirectories());
            items.add(new ItemState(directory.requireItem(), children, sortedSubDirs));
        }
        // The map is cleared before firing, so the next batch starts empty.
        pendingDirectories.clear();
        sink.fireBatchChanged(items);
    }
}
