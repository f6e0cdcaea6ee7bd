/*
 * Parents become the first commit, then the last, then the given list, with null ends dropped; for
 * example, (A, B, [C]) gives [A, B, C].
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

final class KeepBothCombiner implements ParentCombiner {
    public List combine(CommitHash firstCommit, CommitHash lastCommit, List parents) {
        List ret = new ArrayList();
        if (firstCommit != null) {
            ret.add(firstCommit);
        }
        if (lastCommit != null) {
            ret.add(lastCommit);
        }
        ret.addAll(parents);
        return ret;
    }
}
