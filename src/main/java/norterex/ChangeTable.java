/*
 * Collects changed entries keyed by path, along with every raw copy-source path they carry and the
 * highest revision seen, so that the change sets of several commits can be merged into one table.
 * addIfNoConflict first runs hasConflict against another commit's table. Only when that finds
 * nothing does addAllFrom put each of that table's entries here; otherwise this table stays
 * unchanged. clear resets all three pieces of state.
 */
package norterex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ChangeTable {
    private final Map entries = new HashMap();
    /**
     * Raw copy sources of every entry put here, kept even after the entry is replaced or its copy
     * is cancelled; clear is the only way they are removed.
     */
    private final Set copyPaths;
    /**
     * -1 means no entry has been put yet; putting revisions 5 then 3 leaves 5.
     */
    private long maxRevision = -1L;

    public ChangeTable() {
        copyPaths = new HashSet();
    }

    public void clear() {
        entries.clear();
        copyPaths.clear();
        maxRevision = -1L;
    }

    public long getMaxRevision() {
        return maxRevision;
    }

    /**
     * Live key-set view of the map, so later puts and clear show through it.
     */
    public Set getPaths() {
        return entries.keySet();
    }

    public ChangedEntry getEntry(String path) {
        return (ChangedEntry) entries.get(path);
    }

    public boolean addIfNoConflict(SvnRevisionInfo commit) {
        if (!hasConflict(commit)) {
            addAllFrom(commit);
            return true;
        }
        return false;
    }

    /**
     * A second entry with the same name replaces the first, while its copy source is added
     * alongside any earlier one.
     */
    public void put(ChangedEntry entry) {
        entries.put(entry.getName(), entry);
        if (entry.hasCopyFromPath()) {
            copyPaths.add(entry.getRawCopyFromPath());
        }
        updateMaxRevision(entry.getRevision());
    }

    /**
     * Reports a conflict when, for any incoming path, PathUtils.isRelated holds between that path
     * or its raw copy source and any own path or own copy source. An empty table on either side
     * yields false.
     */
    private boolean hasConflict(SvnRevisionInfo commit) {
        ChangeTable other = commit.getRepository();

        Set ownPaths = entries.keySet();
        Set paths = other.getPaths();

        for (Iterator pathIter = paths.iterator(); pathIter.hasNext(); ) {
            String path = (String) pathIter.next();
            ChangedEntry entry = other.getEntry(path);

            for (Iterator ownPathIter = ownPaths.iterator(); ownPathIter.hasNext(); ) {
                String ownPath = (String) ownPathIter.next();
                if (PathUtils.isRelated(path, ownPath)) {
                    return true;
                }
            }

            for (Iterator copyPathIter = copyPaths.iterator(); copyPathIter.hasNext(); ) {
                String copyPath = (String) copyPathIter.next();
                if (PathUtils.isRelated(path, copyPath)) {
                    return true;
                }
            }

            // The raw source is used here, so a cancelled copy still counts.
            String copyFromPath = entry.getRawCopyFromPath();
            if (copyFromPath == null) {
                continue;
            }

            for (Iterator pathIter2 = ownPaths.iterator(); pathIter2.hasNext(); ) {
                String path2 = (String) pathIter2.next();
                if (PathUtils.isRelated(copyFromPath, path2)) {
                    return true;
                }
            }

            for (Iterator copyPathIter2 = copyPaths.iterator(); copyPathIter2.hasNext(); ) {
                String copyPath2 = (String) copyPathIter2.next();
                if (PathUtils.isRelated(copyFromPath, copyPath2)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void addAllFrom(SvnRevisionInfo commit) {
        ChangeTable other = commit.getRepository();
        Set paths = other.getPaths();

        for (Iterator pathIter = paths.iterator(); pathIter.hasNext(); ) {
            String path = (String) pathIter.next();
            ChangedEntry entry = other.getEntry(path);
            put(entry);
        }
    }

    private void updateMaxRevision(long revision) {
        if (revision > maxRevision) {
            maxRevision = revision;
        }
    }

    public boolean isEmpty() {
        return entries.size() == 0;
    }
}
