/*
 * Orders graph nodes by the commit date of a resolved root node, then by that root's name. A node
 * whose root has no ref info sorts before every node whose root has one.
 */
package norterex;

import java.util.Comparator;
import java.util.Iterator;

final class RefGraphNodeComparator implements Comparator {

    private final RefNodeLinks graph;

    public RefGraphNodeComparator(final RefNodeLinks graph) {
        this.graph = graph;
    }

    public int compareNodes(final RefGraphNode a, final RefGraphNode b) {
        final RefGraphNode rootA = resolveRoot(a, graph);
        final RefGraphNode rootB = resolveRoot(b, graph);

        final CommitInfo refA = rootA.getRef();
        final CommitInfo refB = rootB.getRef();

        if (refA == null) {
            if (refB == null) {
                return 0;
            }
            return -1;
        }

        if (refB == null) {
            return 1;
        }

        // Earlier commit dates sort first.
        int result = Comparisons.compareNullable(refA.getCommitDate(), refB.getCommitDate());
        if (result != 0) {
            return result;
        }
        return Comparisons.compareNullable((Comparable) rootA.getName(), (Comparable) rootB.getName());
    }

    /**
     * A node that is not current is its own root. A current node resolves through its outgoing
     * nodes. Because resolveRoot never returns null, the first outgoing node always decides, and a
     * current node with no outgoing nodes resolves to itself.
     */
    private static RefGraphNode resolveRoot(final RefGraphNode startNode, final RefNodeLinks graph) {
        if (!startNode.isCurrent()) {
            return startNode;
        }

        RefGraphNode rootCandidate;
        for (final Iterator iterator = graph.getOutgoing(startNode).iterator(); iterator.hasNext();) {
            RefGraphNode child = (RefGraphNode) iterator.next();
            rootCandidate = resolveRoot(child, graph);
            if (rootCandidate != null) {
                return rootCandidate;
            }
        }

        return startNode;
    }

    public int compare(final Object o1, final Object o2) {
        return compareNodes((RefGraphNode) o1, (RefGraphNode) o2);
    }
}
