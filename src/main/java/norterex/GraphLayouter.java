/*
 * Rebuilds the drawn lines of the commit graph after the layout changes. layout asks the
 * GraphLayout where the change begins, moves that back to the topmost start of every lane reached
 * from the changed rows, and then processes only rows from there to the end. Those rows go through
 * a fixed order of steps: lane spans, lane columns, line routing, then colors and the stash filter
 * flag. Spans come before columns because a lane's column is computed from its upper lanes'
 * columns plus spans, and columns come before routing because every line item is placed by column.
 * The routing helpers index the full node list by getRow.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class GraphLayouter {
    private static final AppLogger log = LoggerFactory.getLogger("norterex.log.graph.layout");

    public List layout(@NotNull GraphLayout graph, @NotNull CommitGroups groups, @NotNull RefNodeLinks provider, @NotNull StashSource stashes) {
        if (graph == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (groups == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (provider == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (stashes == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        } else {
            long startTime = System.currentTimeMillis();
            log.info("Updating lines.");
            // The result of graph.layout is backed off by one and clamped at zero before it is
            // used as a list index: a result of 5 starts at row 4, and a result of 0 at row 0.
            int firstChanged = Math.max(0, graph.layout(groups, provider) - 1);
            List nodes = graph.getNodes();
            // When the start is at or past the end, the list is empty, the lane search below
            // returns null, and nothing is rebuilt.
            List changedRows = firstChanged < nodes.size() ? nodes.subList(firstChanged, nodes.size()) : Collections.emptyList();
            Set lanes = collectLanes(changedRows);
            // The rebuild starts at the smallest start value of any lane touching a changed row or
            // reachable below it, so it can begin above firstChanged. For example, a lane starting
            // at row 2 that passes changed row 7 makes the rebuild start at row 2.
            Integer topRow = findTopmostRow(new ArrayList(lanes));
            if (topRow != null) {
                log.info(" Rebuilding " + changedRows.size() + " line draw items starting at row " + topRow + " (for first changed line at " + firstChanged + ")");
                changedRows = graph.getNodes().subList(topRow, graph.getNodes().size());

                // Routing reads intermediate rows by row number, so the rebuilt rows must be
                // numbered without gaps.
                for (int i = 1; i < changedRows.size(); ++i) {
                    Assert.assertTrue(((GraphRow) changedRows.get(i - 1)).getRow() + 1 == ((GraphRow) changedRows.get(i)).getRow());
                }

                computeSpans(changedRows);
                assignLanes(changedRows);
                // The full list is passed because lines can be written into rows above topRow,
                // such as the two rows above a source row that routeToLane draws into.
                routeLinks(changedRows, nodes);
                LaneColorAssigner.assignColors(changedRows);
                this.applyFilter(changedRows, stashes);
            }

            long endTime = System.currentTimeMillis();
            log.info(" Updating took " + (endTime - startTime) + " milliseconds.");
            // Checks every row, not only the rebuilt ones, and only when
            // GraphLayoutEngine.assertionsEnabled is set.
            checkInvariants(nodes);
            // Returns a new list, so later changes to the graph's node list do not show up in what
            // the caller holds.
            ArrayList rows = new ArrayList(nodes);
            if (rows == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            } else {
                return rows;
            }
        }
    }

    /**
     * Sets each row's triangle flag from its stash match.
     */
    private void applyFilter(@NotNull List rows, @NotNull StashSource stashes) {
        if (rows == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (stashes == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            Iterator it = rows.iterator();

            while (it.hasNext()) {
                GraphRow row = (GraphRow) it.next();
                row.applyFilter(stashes);
            }

        }
    }

    /**
     * Every row must have a lane, a column of zero or more, and a color key.
     */
    private static void checkInvariants(List rows) {
        if (GraphLayoutEngine.assertionsEnabled) {
            Iterator it = rows.iterator();

            while (it.hasNext()) {
                GraphRow row = (GraphRow) it.next();
                Assert.assertTrue(row.getLane() != null);
                Assert.assertTrue(row.getColumn() >= 0);
                Assert.assertTrue(row.getColor2() != null);
            }
        }

    }

    /**
     * Returns each distinct lane of the given rows once, even when many rows share it.
     */
    private static Set collectLanes(List rows) {
        HashSet lanes = new HashSet();
        Iterator it = rows.iterator();

        while (it.hasNext()) {
            GraphRow row = (GraphRow) it.next();
            GraphNode lane = row.getLane();
            lanes.add(lane);
            // In debug layout mode, each lane also records its own topmost start as its order, or
            // -1 when there is none.
            if (CommitGraphLayout.DEBUG_LAYOUT) {
                Integer order = findTopmostRow(Collections.singletonList(lane));
                lane.setOrder(order != null ? order : -1);
            }
        }

        return lanes;
    }

    // Smallest start value among the given lanes and all lanes reachable below them, or null if there are none.
    private static Integer findTopmostRow(List nodes) {
        ArrayList pending = new ArrayList(nodes);
        HashSet visited = new HashSet();
        int topmost = 2147483647;

        while (true) {
            while (pending.size() > 0) {
                GraphNode node = (GraphNode) pending.remove(0);
                // The visited set keeps a lane reached along several paths from being scanned
                // twice, and ends the walk on a cycle.
                if (visited.add(node)) {
                    topmost = Math.min(topmost, node.getStartColumn());
                    pending.addAll(node.getDownNodes());
                }
            }

            return topmost != 2147483647 ? new Integer(topmost) : null;
        }
    }

    /**
     * Widens a lane to two columns when one of its rows has both incoming rows and right items, or
     * both left items and outgoing rows; otherwise one column is needed. Spans only grow here: a
     * lane already at 2 stays at 2 even when no row needs it now.
     */
    private static void computeSpans(List rows) {
        Iterator it = rows.iterator();

        while (it.hasNext()) {
            GraphRow row = (GraphRow) it.next();
            GraphNode lane = row.getLane();
            List incoming = row.getIncomingRows();
            List rightItems = row.getRightItems();
            int incomingSpan = incoming.size() > 0 && rightItems.size() > 0 ? 2 : 1;
            List outgoing = row.getOutgoingRows();
            int outgoingSpan = row.getLeftItems().size() > 0 && outgoing.size() > 0 ? 2 : 1;
            lane.setSpan(Math.max(lane.getSpan(), Math.max(incomingSpan, outgoingSpan)));
        }

    }

    /**
     * Gives each lane of the rebuilt rows a column; a lane that already holds a column of zero or
     * more keeps it.
     */
    private static void assignLanes(List rows) {
        Iterator it = rows.iterator();

        while (it.hasNext()) {
            GraphRow row = (GraphRow) it.next();
            assignColumn(row.getLane(), 0);
        }

    }

    private static void routeLinks(List rows, List nodes) {
        // Every rebuilt row is cleared before any routing starts. Routing one row adds items to
        // other rows, so clearing inside the same loop would wipe items placed by earlier rows.
        Iterator it = rows.iterator();

        while (it.hasNext()) {
            GraphRow row = (GraphRow) it.next();
            row.clearItems();
        }

        it = rows.iterator();

        while (it.hasNext()) {
            GraphRow row = (GraphRow) it.next();
            Iterator incoming = row.getIncomingRows().iterator();

            while (incoming.hasNext()) {
                GraphRow source = (GraphRow) incoming.next();
                routeEdge(source, row, nodes);
            }

            // Right items get a short upward stub in a free column of the row's span.
            if (row.getRightItems().size() > 0) {
                routeFirstFree(row, nodes);
            }

            List outgoing = row.getOutgoingRows();
            List leftItems = row.getLeftItems();
            // Left items together with outgoing rows get a merge arrow beside the row; left items
            // alone get a short downward stub.
            if (leftItems.size() > 0 && outgoing.size() > 0) {
                routeSingle(row);
            } else if (leftItems.size() > 0) {
                routeOverflow(row, nodes);
            }
        }

    }

    private static void routeEdge(GraphRow source, GraphRow target, List rows) {
        int sourceRow = source.getRow();
        int targetRow = target.getRow();
        // Edges always run downward, from source to target.
        Assert.assertTrue(sourceRow < targetRow);
        int sourceColumn = source.getColumn();
        int targetColumn = target.getColumn();
        // Same-column example: source row 2 and target row 5 in column 1 give START_DOWN in row 2,
        // VERTICAL in rows 3 and 4, and START_UP in row 5.
        if (sourceColumn == targetColumn) {
            source.addItem(sourceColumn, ArrowType.START_DOWN, target, source);

            for (int i = sourceRow + 1; i < targetRow; ++i) {
                ((GraphRow) rows.get(i)).addItem(sourceColumn, ArrowType.VERTICAL, target, source);
            }

            target.addItem(targetColumn, ArrowType.START_UP, target, source);
        } else {
            routeEdgeDirection(source, target, rows);
        }

    }

    private static void routeEdgeDirection(GraphRow source, GraphRow target, List rows) {
        if (target.getColumn() > source.getColumn()) {
            routeRight(source, target, rows);
        } else {
            routeLeft(source, target, rows);
        }

    }

    /**
     * The turn happens in the source row. For source column 3 and target column 0, it adds
     * START_LEFT at 3, HORIZONTAL at 2 and 1, and RIGHT_DOWN at 0. The line then runs straight
     * down column 0 to the target.
     */
    private static void routeLeft(GraphRow source, GraphRow target, List rows) {
        int sourceColumn = source.getColumn();
        int targetColumn = target.getColumn();
        int sourceRow = source.getRow();
        int targetRow = target.getRow();
        source.addItem(sourceColumn, ArrowType.START_LEFT, target, source);

        for (int i = sourceColumn - 1; i > targetColumn; --i) {
            source.addItem(i, ArrowType.HORIZONTAL, target, source);
        }

        source.addItem(targetColumn, ArrowType.RIGHT_DOWN, target, source);

        for (int i = sourceRow + 1; i < targetRow; ++i) {
            ((GraphRow) rows.get(i)).addItem(targetColumn, ArrowType.VERTICAL, target, source);
        }

        target.addItem(targetColumn, ArrowType.START_UP, target, source);
    }

    /**
     * Mirror of routeLeft: the source row gets START_RIGHT, HORIZONTAL and LEFT_DOWN, and the line
     * then runs down the target column.
     */
    private static void routeRight(GraphRow source, GraphRow target, List rows) {
        int sourceColumn = source.getColumn();
        int targetColumn = target.getColumn();
        int sourceRow = source.getRow();
        int targetRow = target.getRow();
        source.addItem(sourceColumn, ArrowType.START_RIGHT, target, source);

        for (int i = sourceColumn + 1; i < targetColumn; ++i) {
            source.addItem(i, ArrowType.HORIZONTAL, target, source);
        }

        source.addItem(targetColumn, ArrowType.LEFT_DOWN, target, source);

        for (int i = sourceRow + 1; i < targetRow; ++i) {
            ((GraphRow) rows.get(i)).addItem(targetColumn, ArrowType.VERTICAL, target, source);
        }

        target.addItem(targetColumn, ArrowType.START_UP, target, source);
    }

    /**
     * Replaces the row's own START_RIGHT and anything in the next column with a START_RIGHT and a
     * merge arrow, both with no target row.
     */
    private static void routeSingle(GraphRow row) {
        List items = row.getItems2();
        int column = row.getColumn();
        ArrowType mergeArrow = ArrowType.MERGE_ARROW;
        // Iterates over a copy because removeItem changes the row's item list during the loop.
        Iterator it = (new ArrayList(items)).iterator();

        while (it.hasNext()) {
            GraphLink link = (GraphLink) it.next();
            if (link.getLane() == column && link.getArrow() == ArrowType.START_RIGHT) {
                row.removeItem(link);
            } else if (link.getLane() == column + 1) {
                row.removeItem(link);
            } else if (link.getLane() == column + 2 && link.getUpperPart() == row) {
                mergeArrow = ArrowType.MERGE_ARROW_CONTINUED;
            }
        }

        row.addItem(column, ArrowType.START_RIGHT, null, row);
        row.addItem(column + 1, mergeArrow, null, row);
    }

    // Routes an upward line into the first lane of the row's span that is still free in the row above.
    private static void routeFirstFree(GraphRow row, List rows) {
        int column = row.getColumn();
        // Reads the row above, so the row must not be row 0. A column counts as free when the row
        // above has no link in it whose lower part is this row. Without incoming rows, the row's
        // own column is tried first.
        if (row.getIncomingRows().size() == 0 && !hasLine((GraphRow) rows.get(row.getRow() - 1), column, row)) {
            routeToLane(row, column, rows);
            return;
        }

        GraphNode lane = row.getLane();

        // Incoming edges already use the own column, so in that case the scan starts one to the
        // right. It stops before the lane column plus span. Example: column 2, span 2, with
        // incoming rows, tries only column 3; if that is taken, nothing is drawn.
        for (int i = row.getIncomingRows().size() > 0 ? column + 1 : column; i < lane.getColumn() + lane.getSpan(); ++i) {
            if (!hasLine((GraphRow) rows.get(row.getRow() - 1), i, row)) {
                routeToLane(row, i, rows);
                return;
            }
        }

    }

    /**
     * Draws a downward stub of at most three rows that never goes below the second-to-last row.
     * Example: row 4 of 20 rows gives START_DOWN at 4, VERTICAL at 5 and ARROW_DOWN at 6. Row 4 of
     * 6 rows gives lastRow 4, so both START_DOWN and ARROW_DOWN land in row 4.
     */
    private static void routeOverflow(GraphRow row, List rows) {
        int column = row.getColumn();
        row.addItem(column, ArrowType.START_DOWN, null, row);
        int lastRow = Math.min(rows.size() - 2, row.getRow() + 3 - 1);

        for (int i = row.getRow() + 1; i < lastRow; ++i) {
            ((GraphRow) rows.get(i)).addItem(column, ArrowType.VERTICAL, null, row);
        }

        ((GraphRow) rows.get(lastRow)).addItem(column, ArrowType.ARROW_DOWN, null, row);
    }

    /**
     * Draws an upward stub reaching at most two rows above the source, with a jog to the right in
     * the row above when the lane differs from the source column. Example: source row 10, column
     * 1, lane 3 gives START_UP in row 10; RIGHT_DOWN, HORIZONTAL and LEFT_UP across columns 1 to 3
     * in row 9; and ARROW_UP at column 3 in row 8. With the same column, row 9 gets VERTICAL
     * instead. From row 1, the arrow lands in row 0.
     */
    private static void routeToLane(GraphRow source, int lane, List rows) {
        int column = source.getColumn();
        source.addItem(column, ArrowType.START_UP, source, null);
        int currentRow = source.getRow() - 1;
        if (lane != column) {
            ((GraphRow) rows.get(currentRow)).addItem(column, ArrowType.RIGHT_DOWN, source, null);

            for (int i = column + 1; i < lane; ++i) {
                ((GraphRow) rows.get(currentRow)).addItem(i, ArrowType.HORIZONTAL, source, null);
            }

            ((GraphRow) rows.get(currentRow)).addItem(lane, ArrowType.LEFT_UP, source, null);
            --currentRow;
        }

        int firstRow = Math.max(0, source.getRow() - 3 + 1);

        for (int i = currentRow; i > firstRow; --i) {
            ((GraphRow) rows.get(i)).addItem(lane, ArrowType.VERTICAL, source, null);
        }

        ((GraphRow) rows.get(firstRow)).addItem(lane, ArrowType.ARROW_UP, source, null);
    }

    /**
     * True when the row holds a link in the given column; with a non-null lowerRow, that link's
     * lower part must also be lowerRow.
     */
    private static boolean hasLine(GraphRow row, int column, GraphRow lowerRow) {
        Iterator it = row.getItems2().iterator();

        GraphLink link;
        do {
            if (!it.hasNext()) {
                return false;
            }

            link = (GraphLink) it.next();
        } while (link.getLane() != column || lowerRow != null && link.getLowerPart() != lowerRow);

        return true;
    }

    /**
     * A lane without a column (a negative value) is placed to the right of all its upper lanes,
     * which are placed first by recursion. Its column is the largest of each upper lane's column
     * plus that lane's span, or 0 when it has no upper lanes. Example: upper lanes at column 0
     * with span 1 and at column 1 with span 2 give column 3.
     */
    private static int assignColumn(GraphNode lane, int column) {
        if (lane.getColumn() >= 0) {
            return lane.getColumn();
        } else {
            int maxColumn = 0;

            GraphNode upNode;
            for (Iterator it = lane.getUpNodes().iterator(); it.hasNext(); maxColumn = Math.max(maxColumn, assignColumn(upNode, column++) + upNode.getSpan())) {
                upNode = (GraphNode) it.next();
            }

            lane.setColumn(maxColumn);
            return maxColumn;
        }
    }
}
