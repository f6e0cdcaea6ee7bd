/*
 * A node in a column-placement grid with links to parent (up) and child (down) nodes. Its start
 * and end columns are read from the NodeGrid's NodeSpan for it, while column, span and order are
 * plain fields. describe renders all of these for debugging.
 */
package norterex;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Contains up and down nodes.
 */
final class GraphNode {
  private final GraphRow row;
  private final NodeGrid grid;
  private final Set upNodes;
  private final Set downNodes;
  private int column;
  private int span;
  private int order;

  public GraphNode(GraphRow row, NodeGrid grid) {
    // A column of -1 means not yet assigned, and span starts at 1.
    this.column = -1;
    this.span = 1;
    this.row = row;
    this.grid = grid;
    this.upNodes = new HashSet();
    this.downNodes = new HashSet();
  }

  public int getColumn() {
    return column;
  }

  public void setColumn(int column) {
    this.column = column;
  }

  public int getSpan() {
    return span;
  }

  public void setSpan(int span) {
    this.span = span;
  }

  public int getStartColumn() {
    return grid.getInfo(this).getStart();
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getEndColumn() {
    return grid.getInfo(this).getEnd();
  }

  public GraphRow getRow() {
    return row;
  }

  public Set getUpNodes() {
    // Read-only views: the sets change only through link and unlink, which keep both sides in
    // step.
    return Collections.unmodifiableSet(upNodes);
  }

  public Set getDownNodes() {
    return Collections.unmodifiableSet(downNodes);
  }

  /**
   * Makes parentNode an up node of this node and this node a down node of parentNode. Linking the
   * same pair twice changes nothing, because both are sets.
   */
  public void link(@NotNull GraphNode parentNode) {
    if (parentNode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    upNodes.add(parentNode);
    parentNode.downNodes.add(this);
  }

  public void unlink(@NotNull GraphNode parentNode) {
    if (parentNode == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    upNodes.remove(parentNode);
    parentNode.downNodes.remove(this);
  }

  @NonNls
  public String describe() {
    // Produces name (start-end,span,order) for this node, then the same for each parent in
    // brackets, comma separated, in set iteration order.
    StringBuilder sb = new StringBuilder();
    appendNode(sb, this);
    sb.append(" [");
    for (Iterator iterator = getUpNodes().iterator(); iterator.hasNext();) {
      GraphNode parentNode = (GraphNode) iterator.next();
      appendNode(sb, parentNode);
      if (iterator.hasNext()) {
        sb.append(", ");
      }
    }

    sb.append("]");
    return sb.toString();
  }

  private static void appendNode(StringBuilder sb, GraphNode node) {
    sb.append(DebugSupport.nameOf(node));
    sb.append(" (");
    sb.append(node.getStartColumn());
    sb.append("-");
    sb.append(node.getEndColumn());
    sb.append(",");
    sb.append(node.span);
    sb.append(",");
    sb.append(node.order);
    sb.append(")");
  }
}
