package norterex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sorts the log graph nodes topologically and numbers them by their position.
 */
public final class LogGraphSorter implements RefLayout {

    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.log.graph.load");

    /**
     * Reorders nodes in place and sets each node's lane to its new index. With assertions enabled,
     * every node without outgoing links must be an origin.
     */
    public void layout(final List nodes, final Set origins, final RefNodeLinks links) {
        
        // Empty input returns before logging or verifying.
        if (nodes.isEmpty()) {
            return;
        }

        final long t0 = System.currentTimeMillis();
        LOG.info("Sorting " + nodes.size() + " nodes for " + origins.size() + " origins.");

        verifyOrigins(nodes, origins, links);

        // Copy of the input, used only to check afterwards that no node was lost or added.
        final List all = new ArrayList(nodes);

        final Set hiddenBackRefs = new HashSet();
        final Set leaves = new HashSet();

        // Arguments map to the parameters in order: leaves receives the start nodes of the sort,
        // and hiddenBackRefs receives the visible origins taken out of nodes.
        partitionNodes(nodes, origins, leaves, hiddenBackRefs, links);
        
        // Sorts only the hidden nodes reached from leaves; the visible origins are inserted
        // afterwards.
        topologicalSort(nodes, leaves, links);

        insertRemaining(nodes, hiddenBackRefs, links);
        
        // Lane equals position after sorting; verifyOrder checks this.
        for (int i = 0; i < nodes.size(); i++) {
            final RefGraphNode node = (RefGraphNode) nodes.get(i);
            node.setLane(i);
        }
        final long t1 = System.currentTimeMillis();
        LOG.info(" Sorting took " + (t1 - t0) + " milliseconds.");

        verifyOrder(nodes, all, links);
    }


    private void verifyOrigins(final List nodes, final Collection origins, final RefNodeLinks links) {
        if (!GraphLayoutEngine.assertionsEnabled) {
            return;
        }
        
        final Iterator iterator = nodes.iterator();
        while (iterator.hasNext()) {
            final RefGraphNode node = (RefGraphNode) iterator.next();
            if (links.getOutgoing(node).isEmpty()) {
                Assert.isTrue(origins.contains(node));
            }
        }
    }

    /**
     * Splits the origins. Hidden origins, and hidden nodes linked to a visible origin whose
     * outgoing nodes are all visible, become the start nodes of the topological sort.
     * Visible origins are removed from <code>nodes</code> and collected separately.
     *
     * @param nodes          the nodes to sort; visible origins are removed from it
     * @param newNodes       the origins
     * @param hiddenBackRefs receives the start nodes of the topological sort
     * @param backRefNodes   receives the visible origins removed from <code>nodes</code>
     * @param links          the links between the nodes
     */
    private static void partitionNodes(final List nodes, final Set newNodes,
                                       final Set hiddenBackRefs, final Set backRefNodes,
                                       final RefNodeLinks links) {

        // Visible origins that still have to be taken out of nodes.
        final Set openNodes = new HashSet();

        {
            final Iterator iterator = newNodes.iterator();
            while (iterator.hasNext()) {
                final RefGraphNode node = (RefGraphNode) iterator.next();
                if (node.isHidden()) {
                    hiddenBackRefs.add(node);
                    continue;
                }

                openNodes.add(node);
                
                final Iterator parents = links.getIncoming(node).iterator();
                while (parents.hasNext()) {
                    final RefGraphNode parent = (RefGraphNode) parents.next();
                    // Every incoming node of a visible origin must be hidden.
                    Assert.isTrue(parent.isHidden());
                    boolean noVisibleChildren = true;
                    final Iterator childIterator = links.getOutgoing(parent).iterator();
                    while (childIterator.hasNext()) {
                        final RefGraphNode child = (RefGraphNode) childIterator.next();
                        // Stays true only if every outgoing node of parent is visible.
                        noVisibleChildren &= !child.isHidden();
                    }
                    if (noVisibleChildren) {
                        hiddenBackRefs.add(parent);
                    }
                }
            }
        }
        // Scans from the end and stops once every visible origin is removed. Every visible node
        // met on the way must be one of them.
        for (int i = nodes.size() - 1; i >= 0 && openNodes.size() > 0; i--) {
            final RefGraphNode node = (RefGraphNode) nodes.get(i);
            if (node.isHidden()) {
                continue;
            }
            Assert.isTrue(openNodes.remove(node));
            nodes.remove(i);
            backRefNodes.add(node);
        }
    }
    
    /**
     * Puts each back-ref directly after the last node in sortList among its incoming nodes.
     * Back-refs with no such node are appended at the end.
     */
    private static void insertRemaining(final List sortList,
                                        final Set backRefs, final RefNodeLinks links) {
        final MultiMap children = new MultiMap();
        Iterator iterator = backRefs.iterator();
        while (iterator.hasNext()) {
            RefGraphNode backRef = (RefGraphNode) iterator.next();
            // Only visible nodes are inserted here.
            Assert.isTrue(!backRef.isHidden());
            Iterator childIterator = links.getIncoming(backRef).iterator();
            while (childIterator.hasNext()) {
                final RefGraphNode child = (RefGraphNode) childIterator.next();
                children.put(child, backRef);
            }
        }

        int i = sortList.size() - 1;
        while (i >= 0) {
            final RefGraphNode child = (RefGraphNode) sortList.get(i);
            final List list = new ArrayList(children.get(child));
            // Sorted by commit name, but each is inserted at i+1, which pushes earlier inserts
            // down. For example, names a and b after X give X, b, a.
            Collections.sort(list, new RefNameComparator());
            iterator = list.iterator();
            while (iterator.hasNext()) {
                final RefGraphNode ref = (RefGraphNode) iterator.next();
                if (backRefs.remove(ref)) {
                    sortList.add(i+1, ref);
                }
            }
            // Stops early once every back-ref has been placed.
            if (backRefs.isEmpty()) {
                break;
            }
            i -= 1;
        }
        // Back-refs that no node in sortList leads to go to the end, ordered by
        // RefGraphNodeComparator.
        final List list = new ArrayList(backRefs);
        Collections.sort(list, new RefGraphNodeComparator(links));
        sortList.addAll(list);
    }


    private static int debugFileCounter = 0;


    /**
     * With assertions enabled, checks that each node appears once, lanes equal positions, incoming
     * nodes come before a node, and outgoing nodes come after it.
     */
    private static void verifyOrder(final List nodes, final List all, final RefNodeLinks links) {
        
        if (!GraphLayoutEngine.assertionsEnabled) {
            return;
        }
        
        // A dump is written only when the directory named by norterex.log.graph.dump-dir exists;
        // the counter gives each dump its own file.
        final String dumpDir = System.getProperty("norterex.log.graph.dump-dir");
        final File partialDebugDumpPath = dumpDir != null ? new File(dumpDir) : null;
        if (partialDebugDumpPath != null && partialDebugDumpPath.exists()) {
            final File file = new File(partialDebugDumpPath, "git-debug-log-" + debugFileCounter++);
            try {
                final PrintWriter out = new PrintWriter(new FileWriter(file));
                try {
                    for (final Iterator iterator = nodes.iterator(); iterator.hasNext();) {
                        final RefGraphNode node = (RefGraphNode) iterator.next();
                        out.println(describe(node));
                    }
                }
                finally {
                    out.close();
                }
            }
            catch (IOException e) {
                LOG.info("Could not write debug dump " + file + ": " + e.getMessage());
            }
        }

        Assert.isTrue(nodes.size() == all.size());

        Assert.isTrue(nodes.size() == new HashSet(nodes).size());
        Assert.isTrue(nodes.containsAll(all));

        for (int i = 0; i < nodes.size(); i++) {
            final RefGraphNode node = (RefGraphNode) nodes.get(i);
            Assert.isTrue(node.getLane() == i);

            final int index = nodes.indexOf(node);

            final Iterator children = links.getIncoming(node).iterator();
            while (children.hasNext()) {
                final RefGraphNode child = (RefGraphNode) children.next();
                Assert.isTrue(nodes.indexOf(child) < index);
            }

            final Iterator parents = links.getOutgoing(node).iterator();
            while (parents.hasNext()) {
                final RefGraphNode parent = (RefGraphNode) parents.next();
                Assert.isTrue(nodes.indexOf(parent) > index);
            }
        }
    }

    /**
     * Sorts the given nodes in topological order.
     */
    private static void topologicalSort(final List nodes, final Set leaves, final RefNodeLinks graph) {
        // Make a temp copy of leaves, so we don't change the source.
        final Set unvisitedLeaves = new HashSet(leaves);

        // Per parent, its hidden outgoing nodes not yet sorted. Each entry is built on the first
        // visit.
        final Map unconnectedCopy = new HashMap();

        final List validNodes = new ArrayList();
        validNodes.addAll(unvisitedLeaves);
        final List sorted = new ArrayList();
        // we take all nodes with no children and sort them, because otherwise an arbitrary is chosen.
        while (validNodes.size() > 0) {
            DebugSupport.checkCancelled();

            // Sorted each round so that the smallest ready node by RefGraphNodeComparator is taken,
            // not an arbitrary one.
            Collections.sort(validNodes, new RefGraphNodeComparator(graph));

            final RefGraphNode node = (RefGraphNode) validNodes.remove(0);
            Assert.isTrue(node.isHidden());
            sorted.add(node);

            final Iterator parents = graph.getIncoming(node).iterator();
            while (parents.hasNext()) {
                RefGraphNode parent = (RefGraphNode) parents.next();
                List children;

                // initialize mutable collection of hidden children
                children = (List) unconnectedCopy.get(parent);
                if (children == null) {
                    // Only hidden outgoing nodes count; visible ones never hold a parent back.
                    children = new ArrayList(graph.getOutgoing(parent));
                    Iterator iterator = children.iterator();
                    while (iterator.hasNext()) {
                        if (!((RefGraphNode) iterator.next()).isHidden()) {
                            iterator.remove();
                        }
                    }
                    unconnectedCopy.put(parent, children);
                }
                // Remove "edge" (to parent).
                children.remove(node);
                // Add parent to the valid nodes if it's now childless.
                if (children.isEmpty()) {
                    validNodes.add(parent);
                }
            }
        }

        // Nodes were taken outgoing side first. Reversing puts incoming nodes before outgoing
        // ones, as verifyOrder expects.
        Collections.reverse(sorted);

        // The result holds only the nodes reached from the start nodes.
        nodes.clear();
        nodes.addAll(sorted);
    }


    private static String describe(RefGraphNode node) {
        final CommitInfo refInfo = (CommitInfo) node.getRef();
        return node.getCommit() + " from " + (refInfo != null ? refInfo.getCommitDate() : "?");
    }
}
