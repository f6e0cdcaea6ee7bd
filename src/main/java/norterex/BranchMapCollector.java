/*
 * Stores a BranchSpec for every reported ref in the shared map, built from the remote, the
 * binding's ref and the git-branch flag, with later reports replacing earlier ones.
 */
package norterex;

import java.util.Map;

final class BranchMapCollector implements CommitListener {

    final Map bindings;

    BranchMapCollector(Map map) {
        this.bindings = map;
    }

    public void onCommit(VcsType vcsType, RefName ref, CommitHash commitHash, long missingCount, boolean branchUnmapped, BranchBinding binding, long l, boolean hasGitBranch) {
        BranchSpec branchSpec = new BranchSpec(vcsType, binding.toRef(), hasGitBranch);
        bindings.put(ref, branchSpec);
    }
}
