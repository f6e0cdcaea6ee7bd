/*
 * Follows one path through the commits of a walk and forwards to the filter only the commits that
 * changed it, each with a parent list rewritten to the linked changed nodes. Every walked commit
 * gets a CommitWalkNode in states; unchanged commits are spliced out and their links handed to
 * their parents, links implied by another path are pruned, and a changed node is emitted once
 * nothing still links to it through parents and all nodes linked through its children are changed.
 * With rename detection, each parent's node gets the path the file had there. A filter rejection
 * unwinds through TraversalAbort and makes matches return false.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.eclipse.jgit.treewalk.filter.AndTreeFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;
import org.jetbrains.annotations.NotNull;

class TreeDiffWalker implements EntryFilter {

    private final RepoPath root;
    private final TreeWalk treeWalk;
    private final RevWalk revWalk;
    /**
     * Nodes for commits walked or named as parents but not yet emitted or discarded, keyed by
     * CommitId.
     */
    private final Map states;
    /**
     * Null when rename detection is off, which makes updateContexts return at once.
     */
    private final RenameScanner blobLookup;
    /**
     * Position of each commit in the walk, stored as CommitWalkNode.order.
     */
    private int counter;

    public TreeDiffWalker(@NotNull RepoPath path, @NotNull GitRepository repository, boolean detectRenames, GitLogRevWalk revWalk) {
        Assert.isTrue(!path.isRoot());
        this.root = path;
        this.states = new HashMap();
        this.treeWalk = new TreeWalk(repository.getRepository());
        // Recursive so the path filter can match files below directories.
        this.treeWalk.setRecursive(true);
        this.revWalk = revWalk;
        this.blobLookup = detectRenames ? RenameScanner.open(repository) : null;
    }

    @Override
    public boolean matches(CommitInfo commit, CommitFilter filter) throws BaseException {
        try {
            return walkCommit(commit, filter);
        } catch (TraversalAbort traversalAbort) {
            return false;
        } catch (IOException e) {
            throw new BaseException(e);
        } finally {
            // The shared tree walk is released after every commit, whether it was emitted, aborted
            // or failed.
            treeWalk.release();
        }
    }

    /**
     * Records the commit, hands its root to its parents, classifies the change, then either links
     * its parents to it or splices it out; returns true only when it changed the path.
     */
    private boolean walkCommit(CommitInfo commit, CommitFilter filter) throws TraversalAbort, BaseException, IOException {
        CommitId id = commit.getCommitId();
        CommitWalkNode node = nodeFor(id);
        // Kept so the commit can be emitted later, once its node becomes ready.
        node.pendingCommit = commit.getData();
        propagateRoot(commit, node);
        PathChangeKind change = computeChange(commit);
        node.changed = change == PathChangeKind.Changed;
        // Order grows with each commit, so nodes walked earlier have smaller values, which
        // findMeetingNodes uses for its cutoff.
        node.order = counter++;
        if (node.changed) {
            // Each git parent's node is linked to this node through propagate, so that parent
            // cannot be emitted before it.
            for (Object o : commit.getParents()) {
                CommitId parent = (CommitId) o;
                propagate(nodeFor(parent), Collections.singletonList(node), filter);
            }
        }
        // Renamed-only commits also update roots, so ancestors follow the old path though this
        // commit is never emitted.
        if (change != PathChangeKind.Unchanged) {
            updateContexts(commit);
        }
        // Copied because unlink below modifies node.parents during the loops.
        List parentNodes = new ArrayList(node.parents);
        if (node.changed) {
            // This node is now changed, which can complete the readiness of nodes linked through
            // its parents, since theirs needs every linked node changed.
            for (Object parentNode : parentNodes) {
                CommitWalkNode parent = (CommitWalkNode) parentNode;
                emitReady(parent, filter);
            }
            emitReady(node, filter);
            return true;
        }
        // an unchanged commit is cut out: its parents link directly to the nodes it linked to
        for (Object parentNode1 : parentNodes) {
            CommitWalkNode parent = (CommitWalkNode) parentNode1;
            unlink(node, parent);
        }
        for (Object o : commit.getParents()) {
            CommitId parent = (CommitId) o;
            unlink(nodeFor(parent), node);
        }
        for (Object o : commit.getParents()) {
            CommitId parent = (CommitId) o;
            propagate(nodeFor(parent), parentNodes, filter);
        }
        // Each of those nodes lost its link to this unchanged commit, which was blocking its
        // emission, so it is retried.
        for (Object parentNode2 : parentNodes) {
            CommitWalkNode parent = (CommitWalkNode) parentNode2;
            emitReady(parent, filter);
        }
        if (node.children.isEmpty() && node.parents.isEmpty()) {
            states.remove(id);
        }
        return false;
    }

    /**
     * Diffs the commit's tree against every parent tree under the effective root: Changed if some
     * entry differs from all parents, UnchangedRenamed if none does but the exact path is absent
     * in a parent, otherwise Unchanged.
     */
    private PathChangeKind computeChange(CommitInfo commit) throws IOException {
        CommitWalkNode node = (CommitWalkNode) states.get(commit.getCommitId());
        List objectIds = new ArrayList();
        objectIds.add(commit.getData().getTreeId().getId());
        for (Object o : commit.getParents()) {
            final CommitId parent = (CommitId) o;
            RevCommit parentCommit = revWalk.parseCommit(parent.getId());
            objectIds.add(parentCommit.getTree().getId());
        }
        treeWalk.reset((AnyObjectId[]) objectIds.toArray(new ObjectId[objectIds.size()]));
        RepoPath effectiveRoot = effectiveRoot(node);
        // Drops the first character of the root's path string to form the filter path.
        final String pathName = effectiveRoot.getPath().substring(1);
        // ANY_DIFF keeps only entries that differ between at least two of the trees.
        treeWalk.setFilter(AndTreeFilter.create(TreeFilter.ANY_DIFF, PathFilters.forPath(pathName)));
        if (treeWalk.next()) {
            boolean diff = false;
            boolean renamed = false;
            while (true) {
                ObjectId prev = treeWalk.getObjectId(0);
                boolean samePath = treeWalk.getPathString().equals(pathName);
                // an entry counts as changed only if it differs from every parent
                boolean allDiff = true;
                // Example: a merge whose entry matches its second parent but not its first has
                // allDiff false, so it is not Changed; a single-parent commit with a differing
                // entry is.
                for (int i = 1; i < treeWalk.getTreeCount(); i++) {
                    ObjectId other = treeWalk.getObjectId(i);
                    if (other.equals(prev)) {
                        allDiff = false;
                    }
                    // A zero id marks the entry as absent from that parent's tree.
                    if (samePath && other.equals(ObjectId.zeroId())) {
                        renamed = true;
                    }
                }
                diff |= allDiff;
                if (!treeWalk.next()) {
                    break;
                }
            }
            return diff ? PathChangeKind.Changed : renamed ? PathChangeKind.UnchangedRenamed : PathChangeKind.Unchanged;
        }
        return PathChangeKind.Unchanged;
    }

    /**
     * For each git parent, scans for renames between its tree and this commit's tree; the parent
     * node's root becomes the rename's old path, or the current path if none, and the first
     * parent's entry becomes the node's result.
     */
    private void updateContexts(CommitInfo commit) throws IOException, BaseException {
        if (blobLookup == null) {
            return;
        }
        CommitId currentTreeId = commit.getData().getTreeId();
        CommitWalkNode node = nodeFor(commit.getCommitId());
        RepoPath path = effectiveRoot(node);
        for (Object o1 : commit.getParents()) {
            final CommitId parent = (CommitId) o1;
            RevCommit parentCommit = revWalk.parseCommit(parent.getId());
            final CommitResults results = blobLookup.scan(parentCommit.getTree(), currentTreeId.getId());
            final RenameEntry entry = results.get(path);
            nodeFor(parent).root = entry != null ? entry.getOldPath() : path;
            if (parent.equals(commit.getFirstParent())) {
                node.result = entry;
            }
        }
    }

    private CommitWalkNode nodeFor(CommitId id) {
        CommitWalkNode node = (CommitWalkNode) states.get(id);
        if (node == null) {
            node = new CommitWalkNode(id);
            states.put(id, node);
        }
        return node;
    }

    /**
     * Emits ready nodes breadth first starting from node; emitting one can make the nodes it was
     * linked to ready, so those are queued in turn. A rejection throws TraversalAbort.
     */
    private void emitReady(CommitWalkNode node, CommitFilter filter) throws TraversalAbort, BaseException {
        List queue = new ArrayList();
        queue.add(node);
        while (!queue.isEmpty()) {
            node = (CommitWalkNode) queue.remove(0);
            if (!node.changed || node.parents.size() > 0
                || !allParentsDone(node)) {
                continue;
            }
            // A null result means the node was already emitted, so a repeated queue entry is
            // skipped.
            CommitWalkNode state = (CommitWalkNode) states.remove(node.pendingCommit.getCommitId());
            if (state == null) {
                continue;
            }
            Assert.isTrue(state == node);
            List parents = new ArrayList();
            // Copied because unlink modifies node.children inside the loop.
            List childNodes = new ArrayList(node.children);
            for (Object childNode : childNodes) {
                CommitWalkNode n = (CommitWalkNode) childNode;
                parents.add(n.id);
                unlink(n, node);
            }
            // The record carries the ids of the linked nodes instead of the git parents, plus the
            // effective root and rename entry.
            if (!filter.accept(new CommitInfo(node.pendingCommit, parents,
                effectiveRoot(node), node.result))) {
                throw new TraversalAbort();
            }
            queue.addAll(childNodes);
        }
    }

    /**
     * Links child to each node in parentNodes not yet linked, keeping only links not implied by
     * another path: candidates reachable from existing links are dropped, existing links reachable
     * from a candidate are removed, and those removed nodes are then retried for emission.
     */
    private void propagate(CommitWalkNode child, List parentNodes, CommitFilter filter) throws TraversalAbort, BaseException {
        List newParents = new ArrayList(parentNodes);
        newParents.removeAll(child.parents);
        final List parentChain = findMeetingNodes(Collections.unmodifiableList(child.parents), Collections.unmodifiableList(newParents));
        newParents.removeAll(parentChain);
        List oldLinks = findMeetingNodes(Collections.unmodifiableList(newParents),
            Collections.unmodifiableList(child.parents));
        for (Object oldLink : oldLinks) {
            CommitWalkNode node = (CommitWalkNode) oldLink;
            unlink(child, node);
        }
        for (Object newParent : newParents) {
            CommitWalkNode parent = (CommitWalkNode) newParent;
            link(child, parent);
        }
        for (Object oldLink : oldLinks) {
            CommitWalkNode node = (CommitWalkNode) oldLink;
            emitReady(node, filter);
        }
    }

    /**
     * Hands this node's root, when set, to every parent node; updateContexts may overwrite it
     * later for changed or renamed commits.
     */
    private void propagateRoot(CommitInfo commit, CommitWalkNode node) {
        for (Object o : commit.getParents()) {
            CommitId parent = (CommitId) o;
            CommitWalkNode parentNode = nodeFor(parent);
            if (node.root != null) {
                parentNode.root = node.root;
            }
        }
    }

    private RepoPath effectiveRoot(CommitWalkNode node) {
        return node.root != null ? node.root : root;
    }

    /**
     * Only changed nodes may be linked as parents; linking an existing pair does nothing, and both
     * lists gain the pair together.
     */
    private static void link(CommitWalkNode node, CommitWalkNode parent) {
        Assert.isTrue(parent.changed);
        if (node.parents.contains(parent)) {
            Assert.isTrue(parent.children.contains(node));
            return;
        }
        Assert.isTrue(node.parents.add(parent) == parent.children.add(node));
    }

    /**
     * The asserted equality keeps the two lists symmetric: either both held the pair or neither
     * did.
     */
    private static void unlink(CommitWalkNode node, CommitWalkNode parent) {
        Assert.isTrue(node.parents.remove(parent) == parent.children.remove(node));
    }

    /**
     * Checks that every node linked through children is changed; a node not yet walked still has
     * changed false, so it blocks emission.
     */
    private static boolean allParentsDone(CommitWalkNode node) {
        for (Object child : node.children) {
            CommitWalkNode ancestor = (CommitWalkNode) child;
            if (!ancestor.changed) {
                return false;
            }
        }
        return true;
    }

    // nodes of targets reachable from sources, not looking past the lowest order among targets
    private static List findMeetingNodes(List sources, List targets) {
        // Example: targets with orders 4 and 7 give a cutoff of 4, so any node ordered below 4 is
        // skipped without following its links; the visited set stops repeats through shared nodes.
        if (sources.isEmpty() || targets.isEmpty()) {
            return Collections.emptyList();
        }
        int cutoff = Integer.MAX_VALUE;
        for (Object o : targets) {
            CommitWalkNode node = (CommitWalkNode) o;
            cutoff = Math.min(node.order, cutoff);
        }
        List queue = new ArrayList(sources);
        final List result = new ArrayList();
        Set visited = new HashSet();
        CommitWalkNode node;
        while (!queue.isEmpty()) {
            node = (CommitWalkNode) queue.remove(0);
            if (node.order < cutoff || !visited.add(node)) {
                continue;
            }
            if (targets.contains(node)) {
                result.add(node);
            }
            queue.addAll(node.parents);
        }
        return result;
    }
}
