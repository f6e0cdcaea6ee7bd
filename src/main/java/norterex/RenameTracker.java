/*
 * Finds renamed and copied files between two trees with JGit's RenameDetector. walk feeds every
 * entry pair into the detector through a RenameCollector, and computeRenames then runs the
 * detector and records, for each new path, its old path and old object id. Both maps are reused,
 * cleared at the start of each computeRenames call, and handed out directly by the getters.
 */
package norterex;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.RenameDetector;

public class RenameTracker {

    final RenameDetector detector;
    private final HashMap renamedPaths;
    private final HashMap oldIds;

    public RenameTracker(GitSvnRepository repo) {
        detector = new RenameDetector(repo.getRepository());
        renamedPaths = new HashMap();
        oldIds = new HashMap();
    }

    public void walk(TreeWalker treeWalk) throws AppException {
        // The collector reads entries 0 and 1, so the walk must have exactly two trees.
        SvnDiagnostics.assertEqual(2, treeWalk.size());

        treeWalk.setListener(new RenameCollector(this));

        treeWalk.walk();
    }

    public Map computeRenames() throws AppException {
        renamedPaths.clear();
        oldIds.clear();

        List diffs;

        try {
            diffs = detector.compute();
        } catch (IOException e) {
            throw AppException.wrap(e);
        }

        for (Object object : diffs) {
            DiffEntry diff = (DiffEntry) object;
            // Only renames and copies are kept; adds, deletes and modifications are ignored.
            if (diff.getChangeType() != DiffEntry.ChangeType.RENAME
                    && diff.getChangeType() != DiffEntry.ChangeType.COPY) continue;

            String newPath = diff.getNewPath();
            renamedPaths.put(newPath, diff.getOldPath());
            oldIds.put(newPath, CommitHash.of(diff.getOldId().toObjectId()));
        }

        // Returns the same map that getRenamedPaths returns, and the next call clears it.
        return renamedPaths;
    }

    public HashMap getRenamedPaths() {
        return renamedPaths;
    }

    public HashMap getOldIds() {
        return oldIds;
    }

    static {
        // Runs once when the class loads and changes the default locale for the whole JVM.
        Locale.setDefault(Locale.ENGLISH);
    }
}
