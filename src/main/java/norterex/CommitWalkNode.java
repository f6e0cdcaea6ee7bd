/*
 * Per-commit state of the tree-diff walk: two link lists the walker keeps symmetric, the walk
 * position, whether the path changed, the path to follow, the rename entry and the commit awaiting
 * emission.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

class CommitWalkNode {
    public final List children;
    public final List parents;
    public final CommitId id;
    public int order;
    public boolean changed;
    public RenameEntry result;
    public RepoPath root;
    public CommitData pendingCommit;

    public CommitWalkNode(CommitId id) {
        this.children = new ArrayList();
        this.parents = new ArrayList();
        this.id = id;
    }

    @Override
    public String toString() {
        return (changed ? "*" : "") + id + " " + root;
    }
}
