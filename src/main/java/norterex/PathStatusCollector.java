/*
 * Scan listener that keeps results only for a fixed set of wanted paths. Each hit is added to a
 * shared set, and file and directory entries go into separate maps. It never asks the scan to
 * stop.
 */
package norterex;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class PathStatusCollector implements StatusScanListener {
    final Set targets;
    final Set touched;
    final Map fileStatusMap;
    final Map dirStatusMap;

    /**
     * All four collections belong to the caller, so several collectors can fill the same results.
     */
    PathStatusCollector(Set collectedPaths, Set required, Map fileStatuses, Map dirStatuses) {
        this.targets = collectedPaths;
        this.touched = required;
        this.fileStatusMap = fileStatuses;
        this.dirStatusMap = dirStatuses;
    }

    public void onStatus(@NotNull FileStatusEntry entry) {
        RepoPath path = entry.getPath();
        if (this.targets.contains(path)) {
            this.touched.add(path);
            this.fileStatusMap.put(path, entry);
        }

    }

    public void onEntry(@NotNull ChangeEntry entry, @NotNull ScanDepth depth) {
        RepoPath path = entry.getPath();
        if (this.targets.contains(path)) {
            this.touched.add(path);
            this.dirStatusMap.put(path, entry);
        }

    }

    public boolean isInterrupted() {
        return false;
    }

    public boolean isCancelled() {
        return false;
    }

}
