/*
 * Builds a commit's parent list from a first commit, a last commit and an accumulator list;
 * preferSecond and keepBoth are the two shared strategies.
 */
package norterex;

import java.util.List;

public interface ParentCombiner {
    public static final ParentCombiner preferSecond = new PreferSecondCombiner();
    public static final ParentCombiner keepBoth = new KeepBothCombiner();

    public List combine(CommitHash firstCommit, CommitHash lastCommit, List accumulator);
}
