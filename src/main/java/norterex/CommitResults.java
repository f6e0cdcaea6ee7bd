/*
 * View over a map from RepoPath to RenameEntry: get looks up by key, while findByTarget scans
 * every value for an entry whose old path matches, returning null if none does.
 */
package norterex;

import java.util.Collection;
import java.util.Map;

public class CommitResults {

    private final Map map;

    CommitResults(Map map) {
        this.map = map;
    }

    public RenameEntry get(RepoPath path) {
        return (RenameEntry) map.get(path);
    }

    public RenameEntry findByTarget(RepoPath path) {
        for (Object o : (Collection) map.values()) {
            RenameEntry entry = (RenameEntry) o;
            if (entry.getOldPath().equals(path)) {
                return entry;
            }
        }
        return null;
    }

}
