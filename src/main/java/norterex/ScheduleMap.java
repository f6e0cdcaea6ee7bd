/*
 * Keeps a StateMap of path states still to be scanned for each root path. Adding a path merges it
 * into that map. Taking a root collapses its renames into a list. firstPath returns the smallest
 * root key under PATH_ORDER, so roots can be drained in a fixed order.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pending paths, grouped by their root path.
 */
public class ScheduleMap
{
    private final Map<RepoPath, StateMap> pending;

    public ScheduleMap()
    {
        pending = new HashMap<>();
    }

    @Override
    public String toString()
    {
        return pending.toString();
    }

    public RepoPath firstPath()
    {
        final List<RepoPath> keys = new ArrayList<>(pending.keySet());
        if (keys.isEmpty())
            return null;

        Collections.sort(keys, RepoPathComparators.PATH_ORDER);
        return keys.get(0);
    }

    /**
     * An unknown key yields an empty list. With remove false, the entries stay queued and the call
     * only reads them.
     */
    public List<PathState> takePending(RepoPath rootKey, boolean remove)
    {
        // combine the pending key's paths
        final StateMap map = pending.get(rootKey);
        if (map == null)
            return Collections.emptyList();

        final List<PathState> paths = map.collapseRenames();
        if (remove)
            pending.remove(rootKey);
        return paths;
    }

    public void addPath(RepoPath rootPath, PathState pathAgainstRoot)
    {
        // Each added path must lie inside its root path, and a root's StateMap is created on first
        // use.
        Assert.isTrue(rootPath.contains(pathAgainstRoot.getPath()));
        StateMap map = pending.get(rootPath);
        if (map == null)
        {
            map = new StateMap();
            pending.put(rootPath, map);
        }
        map.mergeEntry(pathAgainstRoot);
    }

    public void addPaths(RepoPath rootKey, Collection<PathState> paths)
    {
        for (PathState pathState : paths)
            addPath(rootKey, pathState);
    }
}
