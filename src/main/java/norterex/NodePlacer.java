/*
 * Assigns each row, in nondecreasing sequence order, to a column of a NodeGrid and links it to
 * every other column still busy there. A column is busy while its NodeSpan sequence is at least
 * the current sequence. place picks a column, links the chosen node, then records how long it
 * stays busy. removeNodes undoes rows through the grid.
 */
package norterex;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Determines node columns in the grid.
 */
final class NodePlacer {
  private final NodeGrid grid;
  private int lastRow;

  /**
   * Creates an instance of NodePlacer
   */
  public NodePlacer() {
    this.lastRow = -1;
    this.grid = new NodeGrid();
  }

  @NotNull
  public GraphNode place(@NotNull GraphRow row, int sequence, int startSequence, @Nullable GraphNode parentNode, boolean ignoreParentNode) {
    grid.addRow(row);
    Assert.isTrue(sequence >= lastRow);
    lastRow = sequence;
    int nodeIndex = -1;
    // Tries three options in order: reusing the parent node itself when allowed, then a free
    // column at or next to the parent, then the leftmost free column.
    if ((parentNode != null) && ignoreParentNode) {
      nodeIndex = tryReuseColumn(parentNode, sequence);
    }
    if ((nodeIndex == -1) && (parentNode != null)) {
      nodeIndex = tryAdjacentColumn(parentNode, row, sequence);
    }
    if (nodeIndex == -1) {
      nodeIndex = findFreeColumn(row, sequence);
    }
    GraphNode node = grid.getNode(nodeIndex);
    NodeSpan info = grid.getInfo(node);

    if (nodeIndex > 0) {
      // Busy columns to the left become parents of this node, and busy columns to the right become
      // its children.
      for (int index = nodeIndex - 1; index >= 0; index--) {
        if (endsAtOrAfter(index, sequence)) {
          Assert.isTrue(node != grid.getNode(index));
          node.link(grid.getNode(index));
        }
      }
    }

    if (nodeIndex < grid.getNodeCount() - 1) {
      for (int index = nodeIndex + 1; index < grid.getNodeCount(); index++) {
        if (endsAtOrAfter(index, sequence)) {
          Assert.isTrue(node != grid.getNode(index));
          grid.getNode(index).link(node);
        }
      }
    }

    // end only grows, while sequence is replaced. A node placed at 4 with startSequence 9 keeps
    // its column busy until a row with sequence 10 arrives.
    grid.setInfo(row, node, new NodeSpan(info.getNode(), info.getStart(), Math.max(node.getEndColumn(), startSequence),
            startSequence));
    return node;
  }

  public Set removeNodes(Collection collection) {
    Set s = grid.removeRows(collection);
    int idx = grid.getNodeCount() - 1;
    if (idx >= 0) {
      // lastRow falls back to the start of the node in the last column, or to -1 when no columns
      // remain, and later sequences are checked against it.
      lastRow = grid.getInfo(grid.getNode(idx)).getStart();
    } else {
      lastRow = -1;
    }

    return s;
  }

  private boolean endsAtOrAfter(int index, int currentLine) {
    GraphNode rowNode = grid.getNode(index);
    return grid.getInfo(rowNode).getSequence() >= currentLine;
  }

  private int tryReuseColumn(GraphNode parentNode, int currentLine) {
    int index = grid.indexOf(parentNode);
    if (index == -1) {
      return -1;
    }
    // A parent that is still busy cannot be reused. The returned column keeps the parent node
    // itself, and place then extends it.
    if (endsAtOrAfter(index, currentLine)) {
      return -1;
    }
    return index;
  }

  private int tryAdjacentColumn(GraphNode parentNode, GraphRow row, int currentLine) {
    int index = grid.indexOf(parentNode);
    if (index == -1) {
      return -1;
    }
    // Tries the parent's column first, then its left and then its right neighbour, replacing a
    // free node. With columns [P busy, Q busy, R free] and parent Q, it takes index 2; if R were
    // busy, it would insert a new column at 2.
    if (!endsAtOrAfter(index, currentLine)) {
      grid.insertNode(index, row, currentLine, false);
      return index;
    } else if ((index > 0) && !endsAtOrAfter(index - 1, currentLine)) {
      index--;
      grid.insertNode(index, row, currentLine, false);
      return index;
    } else if ((index < grid.getNodeCount() - 1) && !endsAtOrAfter(index + 1, currentLine)) {
      index++;
      grid.insertNode(index, row, currentLine, false);
      return index;
    } else {
      index++;
      grid.insertNode(index, row, currentLine, true);
      return index;
    }
  }

  private int findFreeColumn(GraphRow row, int currentLine) {
    int index;
    for (index = 0; (index < grid.getNodeCount()) && endsAtOrAfter(index, currentLine); index++) {
      ;
    }
    if (index == grid.getNodeCount()) {
      grid.insertNode(grid.getNodeCount(), row, currentLine, true);
    } else {
      grid.insertNode(index, row, currentLine, false);
    }
    return index;
  }
}
