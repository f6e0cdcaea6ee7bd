package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds at most one of the two commits. With first A, last B and parents [C], the result is [B, C].
 */
final class PreferSecondCombiner implements ParentCombiner {
    // the last commit, if any, else the first one, becomes the first parent
    public List combine(CommitHash firstCommit, CommitHash lastCommit, List parents) {
        List ret = new ArrayList();
        if (lastCommit != null) {
            ret.add(lastCommit);
        } else {
            if (firstCommit != null) {
                ret.add(firstCommit);
            }
        }
        ret.addAll(parents);
        return ret;
    }
}
