/*
 * Keeps the current node of each column plus a stack of rows, and records enough per row to undo
 * it. addRow pushes a row, and insertNode and setInfo then change only that last row. They log the
 * replaced node or NodeSpan in lists index-aligned with rows, and removeRows pops rows from the
 * top, replaying those logs in reverse.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class NodeGrid {
  private final List nodes;
  private final Set nodeSet;
  private final List rows;
  private final Map infos;
  /**
   * savedInfos, rowNodes and undoLog each hold one slot per row, at the same index as rows; null
   * means there is nothing to undo.
   */
  private final List savedInfos;
  private final List rowNodes;
  private final List undoLog;

  /**
   * Creates an instance of NodeGrid
   */
  public NodeGrid() {
    this.infos = new HashMap();
    this.nodes = new ArrayList();
    this.rowNodes = new ArrayList();
    this.savedInfos = new ArrayList();
    this.undoLog = new ArrayList();
    this.nodeSet = new HashSet();
    this.rows = new ArrayList();
  }

  public void addRow(GraphRow row) {
    Assert.isTrue(nodeSet.add(row));
    rows.add(row);
    rowNodes.add(null);
    savedInfos.add(null);
    undoLog.add(null);
  }

  public void insertNode(int column, GraphRow row, int start, boolean shift) {
    int index = rows.size() - 1;
    Assert.isTrue(row == rows.get(index));
    GraphNode node = new GraphNode(row, this);
    infos.put(node, new NodeSpan(node, start, -1, -1));
    rowNodes.set(index, node);
    // With shift, a new column is inserted and later columns move right. Otherwise the node
    // replaces the one at column, which is kept for undo.
    if (shift) {
      nodes.add(column, node);
      undoLog.set(index, new GraphPosition(column, 0, node));
    } else {
      GraphNode undoEntry = (GraphNode) nodes.get(column);
      nodes.set(column, node);
      undoLog.set(index, new GraphPosition(column, 1, undoEntry));
    }
  }

  public GraphNode getNode(int index) {
    return (GraphNode) nodes.get(index);
  }

  public int getNodeCount() {
    return nodes.size();
  }

  public NodeSpan getInfo(GraphNode node) {
    return (NodeSpan) infos.get(node);
  }

  public void setInfo(Object row, GraphNode node, NodeSpan info) {
    // Only the newest row may change infos. The previous info is kept in that row's slot so
    // removeRows can restore it.
    Assert.isTrue(row == rows.get(rows.size() - 1));
    Assert.isTrue(nodes.contains(node));
    Assert.isTrue(info.getNode() == node);
    NodeSpan old = (NodeSpan) infos.get(node);
    if (old != null) {
      savedInfos.set(rows.size() - 1, old);
    }
    infos.put(node, info);
  }

  public int indexOf(GraphNode node) {
    return nodes.indexOf(node);
  }

  public Set removeRows(Collection collection) {
    Set nodesToRemove = new HashSet(collection);
    // Rows that are not in the grid are ignored, and if none remain nothing is removed.
    nodesToRemove.retainAll(nodeSet);
    Set result = new HashSet();

    int idx = rows.size() - 1;
    // Pops from the top until every requested row is gone, so rows above them go too: with rows A,
    // B, C, D, removing {B} pops D, C and B and returns all three.
    while (nodesToRemove.size() > 0) {
      GraphRow row = (GraphRow) rows.remove(idx);
      Assert.isTrue(nodeSet.remove(row));
      result.add(row);
      nodesToRemove.remove(row);
      NodeSpan old = (NodeSpan) savedInfos.remove(idx);
      if (old != null) {
        infos.put(old.getNode(), old);
      }
      GraphPosition position = (GraphPosition) undoLog.remove(idx);
      if (position != null) {
        // Kind 0 was an insertion and is undone by removing at index row. Kind 1 was a replacement
        // and is undone by putting lane back.
        if (position.column == 0) {
          this.nodes.remove(position.row);
        } else if (position.column == 1) {
          this.nodes.set(position.row, position.lane);
        } else {
          throw new UnexpectedStateException();
        }
      }
      GraphNode node = (GraphNode) rowNodes.remove(idx);
      if (node != null) {
        Assert.isTrue(node.getRow().equals(row));
        // Copies the link sets first, because unlink changes them during iteration.
        for (Iterator iterator = new ArrayList(node.getUpNodes()).iterator(); iterator.hasNext();) {
          GraphNode parentNode = (GraphNode) iterator.next();
          Assert.isTrue(nodeSet.contains(parentNode.getRow()));
          node.unlink(parentNode);
        }
        for (Iterator iterator = new ArrayList(node.getDownNodes()).iterator(); iterator.hasNext();) {
          GraphNode childNode = (GraphNode) iterator.next();
          Assert.isTrue(nodeSet.contains(childNode.getRow()));
          childNode.unlink(node);
        }
      }
      idx--;
    }

    return result;
  }
}
