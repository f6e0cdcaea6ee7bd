/*
 * Maps each local git ref to a BranchSpec that holds its svn remote and mapped branch. scan builds
 * the map by running a RemoteRefScanner whose BranchMapCollector writes into the map for every
 * reported ref. The lookup methods return null or false for refs that are not in the map.
 */
package norterex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BranchMap {

    private final Map bindings;

    public static BranchMap empty() {
        return new BranchMap(new HashMap());
    }

    public static BranchMap scan(GitSvnRepository repository, VcsType svnRemote, TaskProgressMonitor monitor) {
        HashMap refs = new HashMap();
        RemoteRefScanner scanUnmapped = new RemoteRefScanner(repository);

        // The HEAD ref is included here, so listBranches can later choose whether to drop it.
        scanUnmapped.setIncludeMaster(true);
        scanUnmapped.setRemote(svnRemote);
        scanUnmapped.setCallback(new BranchMapCollector(refs));
        scanUnmapped.runWithFlush(monitor);

        return new BranchMap(refs);
    }

    private BranchMap(Map bindings) {
        this.bindings = bindings;
    }

    /**
     * Returns a copy of the key set, so changing the result does not change the map.
     */
    public Set listBranches(boolean includeHead) {
        Set keySet = new HashSet((Set) bindings.keySet());
        if (!includeHead) {
            keySet.remove(RefName.HEAD_REF);
        }

        return keySet;
    }

    public RefName getMappedBranch(RefName local) {
        BranchSpec mapping = (BranchSpec) bindings.get(local);
        return mapping != null ? mapping.branch : null;
    }

    public VcsType getRemote(RefName ref) {
        BranchSpec mapping = (BranchSpec) bindings.get(ref);
        return mapping != null ? mapping.source : null;
    }

    public boolean isTracked(RefName local) {
        BranchSpec mapping = (BranchSpec) bindings.get(local);
        return mapping != null && mapping.recursive;
    }
}
