package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the rows of the commit graph between calls, so a new layout only recomputes the part after
 * the last group that is unchanged since the previous call.
 */
final class GraphLayout {

    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.log.graph.layout");

    /**
     * Rows more than this many rows apart are linked with the far-apart flag (see isFarApart). The
     * setting is read once, when the class loads.
     */
    private static final int minArrowDistance = Settings.getInt(
            "norterex.log.graph.arrow-minimum-distance",
            new Integer(100));

    // the list contains all nodes [in order] that are valid (GraphRows):
    private final List nodes;
    // the map is from RefGraphNode to GraphRow:
    private final Map layoutNodes;

    private final Set origins;
    private final NodePlacer edgeRouter;

    /**
     * Group list of the previous layout call, compared by identity to find the stable prefix. It
     * starts empty, so the first call lays out every group.
     */
    private List lastLayout;

    //===[ Constructor ]================================================================================================

    public GraphLayout(@NotNull final Set origins) {
        this.nodes = new ArrayList();
        this.layoutNodes = new HashMap();
        this.origins = new HashSet(origins); // defensive copy
        this.edgeRouter = new NodePlacer();
        this.lastLayout = new ArrayList();
    }

    /**
     * Read-only view, but it still reflects later layout calls because the underlying list changes
     * in place.
     */
    public List getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    /**
     * Lays out again the rows after the last unchanged group. Returns the smallest row index that
     * may need repainting, or the row count when no row was added again.
     */
    public int layout(@NotNull final CommitGroups groups, @NotNull final RefNodeLinks links) {
        final List groupList = groups.collectGroups(new HashSet(origins), null, links);
        // find a first item preceding any change:
        int startIndex = -1;
        // startIndex ends as the last index where both lists hold the same object. For [A,B,C]
        // against [A,B,D] it is 1; it stays -1 when the first entries differ or either list is
        // empty.
        for (int i = 0; i < Math.min(lastLayout.size(), groupList.size()); i++) {
            if (lastLayout.get(i) != groupList.get(i)) {
                break;
            }
            startIndex = i;
        }
        // Stored before layoutFrom runs, so the next call compares against this list even if
        // placement fails.
        lastLayout = groupList;

        final List remaining = layoutFrom(startIndex,
                nodes,
                layoutNodes,
                origins,
                groups,
                links);


        // Nothing after the stable prefix changed, so the rows are kept as they are.
        if (remaining.isEmpty()) {
            return nodes.size();
        }

        int earliestChange = findFirstChangedIndex(remaining, layoutNodes, links);
        LOG.info(" First changed line index is " + earliestChange);

        // global redrawing necessary.

        Map targetIndexes = computeTargetIndices(nodes);
        List sortedNodes = new ArrayList(nodes);
        Collections.sort(sortedNodes, new RowComparator(targetIndexes, links));

        // Takes the trailing run of the sorted rows that covers every added row, so rows sorted
        // after the first added row are placed again too. collectTail consumes the set copy.
        final List collected = collectTail(sortedNodes, new HashSet(remaining));
        if (GraphLayoutEngine.assertionsEnabled) {
            Assert.isTrue(new HashSet(collected).size() == collected.size());
            Assert.isTrue(new HashSet(collected).containsAll(remaining));
        }

        // Rows freed by removing the collected rows from the router must be placed again as well.
        // The set merges them with the collected rows without duplicates.
        final Set toRouteList = edgeRouter.removeNodes(collected);
        final Set toRouteSet = new HashSet();
        toRouteSet.addAll(toRouteList);
        toRouteSet.addAll(collected);
        final List toRoute = new ArrayList(toRouteSet);
        Collections.sort(toRoute, new RowComparator(targetIndexes, links));

        for (final Iterator iterator = toRoute.iterator(); iterator.hasNext();) {
            final GraphRow node = (GraphRow) iterator.next();

            // A row that moves away from a lower index must still be repainted, so its old row
            // counts too.
            earliestChange = Math.min(earliestChange, node.getRow());

            final int targetIndex = ((Integer) targetIndexes.get(node)).intValue();

            final GraphNode firstLane = getFirstLane(node);
            final boolean isSingleChild = isSingleChild(node);

            final GraphNode lane = edgeRouter.place(
                    node,
                    targetIndex,
                    lowerBound(node),
                    firstLane,
                    isSingleChild);
            // The lane is updated only after place returns, so getFirstLane above still sees the
            // old lanes.
            node.setLane(lane);
        }

        verify(nodes, targetIndexes, sortedNodes);

        return earliestChange;
    }

    /**
     * Runs only with assertions enabled: every row needs a target, and sortedNodes must be
     * non-decreasing in target index.
     */
    private static void verify(final List nodes, final Map targetIndexes, final List sortedNodes) {
        if (GraphLayoutEngine.assertionsEnabled) {
            // integrity:
            Assert.isTrue(targetIndexes.size() == nodes.size());
            // array is sorted:
            for (int i = 1; i < sortedNodes.size(); i++) {
                final GraphRow a = (GraphRow) sortedNodes.get(i - 1);
                final GraphRow b = (GraphRow) sortedNodes.get(i);
                Assert.isTrue(((Integer) targetIndexes.get(a)).intValue() <= ((Integer) targetIndexes.get(b)).intValue());
            }
        }
    }

    /**
     * Truncates the rows after the last stable position and re-adds the remaining groups as rows.
     *
     * @param startIndex  the index of the last group that didn't change
     * @param rows        the current rows, truncated and extended in place
     * @param layoutMap   maps each RefGraphNode to its GraphRow; new rows are added to it
     * @return the newly added rows, or an empty list if nothing changed
     */
    private static List layoutFrom(final int startIndex,
                                   final List rows,
                                   final Map layoutMap,
                                   final Set originSet,
                                   final CommitGroups groups,
                                   final RefNodeLinks links) {
        // Integer.MAX_VALUE means there is nothing to lay out; -1 means lay out from the first
        // group.
        if (startIndex == Integer.MAX_VALUE) {
            return Collections.emptyList();
        }

        GraphRow startNode;

        if (startIndex == -1) {
            startNode = null;
        } else {
            final RefGraphNode start = (RefGraphNode) groups.getGroups().get(startIndex);
            startNode = findLayoutNode(start, rows);
        }

        LOG.info("Layouting from last stable position " + startIndex);

        final List remainingRefNodes = layoutRemaining(groups,
                startNode,
                rows,
                originSet,
                links);
        if (remainingRefNodes.isEmpty()) {
            return Collections.emptyList();
        }

        // Keeps rows 0 to removeFrom. With startNode at row 4 the list is cut to 5 rows, and the
        // added rows get rows 5, 6 and so on.
        final int removeFrom = startNode == null ? -1 : startNode.getRow();
        while (rows.size() > removeFrom + 1) {
            rows.remove(rows.size() - 1);
        }
        // re-add truncated nodes:
        int row = rows.size();
        for (int i = 0; i < remainingRefNodes.size(); i++) {
            final RefGraphNode group = (RefGraphNode) remainingRefNodes.get(i);
            // Existing GraphRow objects are reused for groups seen before, so their links survive
            // the truncation.
            GraphRow layoutNode = (GraphRow) layoutMap.get(group);
            if (layoutNode == null) {
                layoutNode = new GraphRow(group);
                layoutMap.put(group, layoutNode);
            }
            layoutNode.setRow(row++);
            rows.add(layoutNode);
        }

        if (GraphLayoutEngine.assertionsEnabled) {
            // Each row appears once, and each commit belongs to only one row.
            Assert.isTrue(rows.size() == new HashSet(rows).size());
            final Set commits = new HashSet();
            for (final Iterator iterator = rows.iterator(); iterator.hasNext();) {
                final GraphRow graphRow = (GraphRow) iterator.next();
                Assert.isTrue(commits.add(graphRow.getNode().getCommit()));
            }
        }

        // return remaining items:
        return rows.subList(removeFrom + 1, rows.size());
    }

    /**
     * Finds the last row whose node lies on or before the lane of start.
     */
    private static GraphRow findLayoutNode(final RefGraphNode start, final List rows) {
        if (start == null) {
            return null;
        }
        final int lane = start.getLane();
        for (int i = rows.size() - 1; i >= 0; i--) {
            final GraphRow node = (GraphRow) rows.get(i);
            if (node.getNode().getLane() <= lane) {
                return node;
            }
        }
        // Every row has a higher lane than start; the caller then lays out from the top.
        return null;
    }

    private static List layoutRemaining(final CommitGroups groups, final GraphRow rest, final List list, final Set origins, final RefNodeLinks links) {
        final List remaining = groups.collectGroups(
                origins, rest != null ? rest.getNode() : null, links);
        if (rest == null) {
            return remaining;
        }

        // collectGroups returns rest itself first. It is dropped so that only the groups after it
        // are added again.
        Assert.isTrue(remaining.get(0) == rest.getNode());
        remaining.remove(0);

        // With assertions enabled, checks that the kept rows followed by the new groups equal a
        // full collection from the origins.
        if (GraphLayoutEngine.assertionsEnabled) {
            final List total = groups.collectGroups(origins, null, links);
            final int restIndex = list.indexOf(rest);
            if (restIndex + remaining.size() != total.size() - 1) {
                throw new UnexpectedStateException(restIndex + " " + remaining.size() + " " + (total.size() - 1));
            }
            int i = 0;
            for (; i <= restIndex; i++) {
                Assert.isTrue(total.get(i) == ((GraphRow) list.get(i)).getNode());
            }
            Assert.isTrue(total.get(i - 1) == rest.getNode());
            for (int j = 0; j < remaining.size(); j++) {
                Assert.isTrue(total.get(i + j) == remaining.get(j));
            }
        }
        return remaining;
    }

    /**
     * Collects the trailing elements of lines, going backwards until every element of tail has been seen.
     *
     * @param lines the graph lines
     * @param tail  the subset of lines to collect; its elements are removed while collecting
     * @return the collected elements in their original order
     */
    private static List collectTail(final List lines, final Set tail) {
        final List collected = new ArrayList();
        // Stops once every element of tail has been seen. If some element is not in lines, the
        // whole list is collected.
        for (int i = lines.size() - 1; i >= 0 && tail.size() > 0; i--) {
            final GraphRow line = (GraphRow) lines.get(i);
            collected.add(line);
            tail.remove(line);
        }
        // Collected backwards, so the list is reversed to restore the order of lines.
        Collections.reverse(collected);
        return collected;
    }

    /**
     * Computes the target index of each node, used when sorting and placing.
     *
     * @param nodes a list of nodes, in arbitrary order
     * @return a map providing the mapping from node to its target index
     */
    private static Map computeTargetIndices(final List nodes) {
        final Map targetIndexes = new HashMap();
        for (final Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            final GraphRow node = (GraphRow) iterator.next();

            final int low = upperBound(node);
            // minChildPosition returns Integer.MAX_VALUE when there are no incoming rows; adding 1
            // overflows to Integer.MIN_VALUE, so the check below falls back to low.
            final int high = minChildPosition(node) + 1;

            // use minimal height/row
            final int target = (high >= 0) ? Math.min(low, high) : low;
            targetIndexes.put(node, new Integer(target));
        }
        return targetIndexes;
    }

    /**
     * Returns the minimum lower bound of all incoming rows (Integer.MAX_VALUE if there are none).
     */
    private static int minChildPosition(final GraphRow node) {
        // Stays Integer.MAX_VALUE when there are no incoming rows; computeTargetIndices relies on
        // this.
        int min = Integer.MAX_VALUE;
        for (final Iterator iterator = node.getIncomingRows().iterator(); iterator.hasNext();) {
            final GraphRow child = (GraphRow) iterator.next();
            min = Math.min(lowerBound(child), min);
        }
        return min;
    }

    /**
     * Updates the links of the given rows according to links and returns the smallest
     * row index whose links changed (Integer.MAX_VALUE if none did).
     *
     * @param rows        the new rows
     * @param layoutNodes the map from RefGraphNode to GraphRow
     * @param links       the links between the RefGraphNodes
     */
    private static int findFirstChangedIndex(final List rows, final Map layoutNodes, final RefNodeLinks links) {
        int min = Integer.MAX_VALUE;
        for (final Iterator iterator = rows.iterator(); iterator.hasNext();) {
            final GraphRow node = (GraphRow) iterator.next();

            // Each row must be the one registered for its group.
            Assert.isTrue(layoutNodes.get(node.getNode()) == node);

            // Snapshot of the links before relinking, so the unlink pass below works on the old
            // state.
            final List existingLinks = new ArrayList();
            existingLinks.addAll(node.getIncomingRows());
            existingLinks.addAll(node.getRightItems());

            // add link from child to parent (RefGraphNode from RefNodeLinks, GraphRow from layoutNodes).
            final List children = new ArrayList(links.getIncoming(node.getNode()));
            for (Iterator j = children.iterator(); j.hasNext();) {
                final RefGraphNode child = (RefGraphNode) j.next();
                final GraphRow childNode = (GraphRow) layoutNodes.get(child);
                // skip children without a row:
                if (childNode == null) {
                    continue;
                }
                // link reports whether anything changed; only then is the child's row marked as
                // changed.
                if (childNode.link(node, isFarApart(node, childNode))) {
                    min = Math.min(min, childNode.getRow());
                }
            }


            // unlink rows that are no longer linked:
            for (final Iterator k = existingLinks.iterator(); k.hasNext();) {
                final GraphRow graphRow = (GraphRow) k.next();
                // Still linked in links and already relinked above, so it is kept.
                if (children.contains(graphRow.getNode())) {
                    continue;
                }
                if (graphRow.unlink(node)) {
                    min = Math.min(min, graphRow.getRow());
                }
            }
        }

        return min;
    }

    private static boolean isFarApart(final GraphRow node, final GraphRow childNode) {
        // Strictly more than minArrowDistance rows apart. With the default 100, rows 0 and 101 are
        // far apart, but rows 0 and 100 are not.
        return Math.abs(node.getRow() - childNode.getRow()) > minArrowDistance;
    }

    /**
     * Three rows above the row when it has right items; otherwise the row itself.
     */
    private static int upperBound(GraphRow node) {
        final int lowerLimit = node.getRow();
        if (node.getRightItems().size() > 0) {
            return lowerLimit - 3;
        }
        return lowerLimit;
    }

    /**
     * Three rows below the row when it has left items and no outgoing rows; otherwise the row
     * itself.
     */
    private static int lowerBound(final GraphRow node) {
        final int upperLimit = node.getRow();
        if (node.getLeftItems().size() != 0 && node.getOutgoingRows().size() <= 0) {
            return upperLimit + 3;
        }
        return upperLimit;
    }

    /**
     * Lane of the first incoming row, or null when there is none.
     */
    private static GraphNode getFirstLane(final GraphRow node) {
        final List incomingRows = node.getIncomingRows();
        if (incomingRows.isEmpty()) {
            return null;
        }
        return ((GraphRow) incomingRows.get(0)).getLane();
    }

    /**
     * True only for exactly one incoming row and no left items.
     */
    private static boolean isSingleChild(final GraphRow node) {
        if (node.getIncomingRows().size() != 1) {
            return false;
        }

        return node.getLeftItems().size() <= 1 && node.getLeftItems().size() <= 0;
    }
}
