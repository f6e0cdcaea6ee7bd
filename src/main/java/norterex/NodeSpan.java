/*
 * Immutable placement record for one grid node: a start, an end, and a sequence up to which the
 * node's column stays busy. A new node gets -1 for end and sequence.
 */
package norterex;

/**
 * Represents placement info.
 */
final class NodeSpan {
  private final GraphNode node;
  private final int start;
  private final int end;
  private final int sequence;

  public NodeSpan(GraphNode node, int start, int end, int sequence) {
    if (node == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.node = node;
      this.start = start;
      this.end = end;
      this.sequence = sequence;
    }
  }

  public GraphNode getNode() {
    return node;
  }

  public int getStart() {
    return start;
  }

  public int getEnd() {
    return end;
  }

  public int getSequence() {
    return sequence;
  }
}
