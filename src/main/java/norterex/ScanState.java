/*
 * Forwards node-store calls to a ScanContext and records the paths it touched during one scan
 * step. Each saved item's path goes into removedPaths, and each linked item's path goes into
 * addedPaths. The builder later checks both sets against the paths the scan was expected to
 * affect.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class ScanState implements NodeStore
{
    private final Set<RepoPath> addedPaths;
    private final Set<RepoPath> removedPaths;
    private final ScanContext state;

    public ScanState(@NotNull ScanContext state)
    {
        this.addedPaths = new HashSet<>();
        this.removedPaths = new HashSet<>();
        this.state = state;
    }

    public VcsItem getOrCreate(RepoPath path, boolean parentsExist)
    {
        return state.findVersion(path, parentsExist);
    }

    public void save(VcsItem vcsItem)
    {
        state.addVersion(vcsItem);
        markPath(vcsItem.getPath(), false);
    }

    public void link(VcsItem item, RepoNode part)
    {
        state.putVersion(item, part);
        markPath(item.getPath(), true);
    }

    public RepoNode find(RepoPath itemPath)
    {
        return state.findRevision(itemPath);
    }

    /**
     * Both getters return read-only views that reflect any later additions to the sets.
     */
    public Set<RepoPath> getAddedPaths()
    {
        return Collections.unmodifiableSet(addedPaths);
    }

    public Set<RepoPath> getRemovedPaths()
    {
        return Collections.unmodifiableSet(removedPaths);
    }

    private void markPath(RepoPath path, boolean linked)
    {
        (linked ? addedPaths : removedPaths).add(path);
    }
}
