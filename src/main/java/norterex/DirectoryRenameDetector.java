/*
 * Infers directory renames from file renames during one tree walk. onEntry counts the entries
 * under each parent directory, and for renamed entries it also counts the old parent they came
 * from. onEntryDone then marks a directory as renamed from a source directory that supplied at
 * least 70% of its entries. Results go into the renamedFrom and renameChecksums maps shared with
 * the caller, keyed by the new directory path.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class DirectoryRenameDetector implements EntryListener {

    /**
     * Parent directory -> number of entries seen under it; every entry with a non-empty parent is
     * counted, not only added ones.
     */
    private final Map addedTokenCounts;
    /**
     * New parent directory -> (old parent directory -> number of renamed entries that came from
     * it).
     */
    private final Map dirTokenCounts;
    /**
     * Added path -> object id of its entry 1, read back if that path later turns out to be a
     * renamed directory.
     */
    private final Map addedChecksums;
    final Set addedPaths;
    final HashMap renamedFrom;
    final HashMap renameChecksums; // rename target -> checksum
    final SvnCommitTask context;

    DirectoryRenameDetector(SvnCommitTask context, Set addedPaths, HashMap renamedFrom, HashMap renameChecksums) {
        this.context = context;
        this.addedPaths = addedPaths;
        this.renamedFrom = renamedFrom;
        this.renameChecksums = renameChecksums;

        addedTokenCounts = new HashMap();
        dirTokenCounts = new HashMap();
        addedChecksums = new HashMap();
    }

    public void onEntry(TreeEntryPair pair) {
        final String path = pair.getPath();
        if (addedPaths.contains(path))
        {
            // An added path must have no absent entry 0.
            SvnDiagnostics.check(!pair.getEntry(0).isAbsent());
            addedChecksums.put(path, pair.getEntry(1).getObjectId());
        }

        String parentDir = PathUtils.getParentPath(path);
        // Top-level entries have no parent to count, so they take no part in a directory rename.
        if (parentDir.length() == 0)
            return;

        countToken(parentDir, addedTokenCounts);
        if (renamedFrom.containsKey(path)) {
            Map tokens = (Map) dirTokenCounts.get(parentDir);
            if (tokens == null) {
                tokens = new HashMap();
                dirTokenCounts.put(parentDir, tokens);
            }
            String oldParentDir = PathUtils.getParentPath((String) renamedFrom.get(path));
            // A source at the top level has an empty old parent and is not counted, though the
            // entry still adds to the new directory's total.
            if (oldParentDir.length() > 0)
                countToken(oldParentDir, tokens);
        }
    }

    public void onEntryDone(TreeEntryPair pair) {
        final String dirPath = pair.getPath();
        // Example: 10 entries under the directory, 7 renamed out of old/a; 7 >= 10 * 0.7 = 7.0, so
        // old/a is taken, while 6 would not be. Each renamed entry adds one to the total and at
        // most one to a source, so two sources cannot both reach 70%.
        int totalCount = context.getCountOrZero(dirPath, addedTokenCounts);
        Map tokens = (Map) dirTokenCounts.get(dirPath);
        // No renamed entry lies directly below this directory, so it cannot be a rename.
        if (tokens == null)
            return;
        for (Iterator iterator = tokens.keySet().iterator(); iterator.hasNext();) {
            String sourceDir = (String) iterator.next();
            if (context.getCountOrZero(sourceDir, tokens).intValue() < (double) totalCount * 0.7)
                continue;

            renamedFrom.put(dirPath, sourceDir);
            // The checksum is null when the directory itself was not an added path.
            renameChecksums.put(dirPath, addedChecksums.get(dirPath));
            break;
        }

    }

    private void countToken(String path, Map counts) {
        int count = context.getCountOrZero(path, counts);
        ++count;
        counts.put(path, count);
    }
}
