/*
 * Finds the status of a chosen set of paths by scanning each distinct parent directory one level
 * deep and keeping only the entries for those paths. The results are split into a set of paths
 * that were seen, a map of file entries and a map of directory entries.
 */
package norterex;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScanResult {
    private final Set changedPaths;
    private final Map fileStatuses;
    private final Map dirStatuses;


    public static ScanResult scan(StatusScanner scanner, Set paths) {
        Map needsProbe = new HashMap();
        Set roots = new HashSet();
        Iterator iterator = paths.iterator();

        while(iterator.hasNext()) {
            RepoPath path = (RepoPath)iterator.next();
            RepoPath parent = path.getParent();
            if (parent == null) {
                roots.add(RepoPath.ROOT);
            } else {
                needsProbe.put(path, parent);
            }
        }

        // Parents collapse in the set, so a/x and a/y cause one scan of a, while a path with no
        // parent scans the root.
        roots.addAll(needsProbe.values());
        HashSet changedPaths = new HashSet();
        HashMap fileMap = new HashMap();
        HashMap dirMap = new HashMap();
        iterator = roots.iterator();
        while(iterator.hasNext()) {
            RepoPath rootPath = (RepoPath)iterator.next();
            // Every collector shares the same result collections, so results accumulate across
            // roots.
            PathStatusCollector listener = new PathStatusCollector(paths, changedPaths, fileMap, dirMap);
            scanner.scan(rootPath, ScanDepth.IMMEDIATES, listener);
        }

        return new ScanResult(changedPaths, dirMap, fileMap);
    }

    private ScanResult(Set changedPaths, Map dirStatuses, Map fileStatuses) {
        this.changedPaths = changedPaths;
        this.dirStatuses = dirStatuses;
        this.fileStatuses = fileStatuses;
    }

    public Set<RepoPath> getChangedPaths() {
        return Collections.unmodifiableSet(this.changedPaths);
    }

    /**
     * Only file entries count here; a path seen only as a directory gives false.
     */
    public boolean hasStatus(RepoPath path) {
        return this.fileStatuses.keySet().contains(path);
    }

    public ChangeEntry getDirStatus(RepoPath path) {
        return (ChangeEntry)this.dirStatuses.get(path);
    }

    public FileStatusEntry getFileStatus(RepoPath path) {
        return (FileStatusEntry)this.fileStatuses.get(path);
    }

}
