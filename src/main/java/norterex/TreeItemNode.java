/*
 * Tree item wrapping a layout node, which is null for a placeholder; the typed insertChild and
 * addChild overloads pass through to the base versions.
 */
package norterex;

public final class TreeItemNode extends TreeNodeItem {
  private LayoutNode node;

  public TreeItemNode(LayoutNode node) {
    this.node = node;
  }

  @Override
  public String toString() {
    // String.valueOf turns a null placeholder node into "null" instead of throwing.
    return String.valueOf(node);

  }

  public LayoutNode getNode() {
    return node;
  }

  public void setNode(LayoutNode node) {
    this.node = node;
  }

  public void insertChild(int index, TreeItemNode childItem) {
    insertChild(index, (TreeNodeItem) childItem);
  }

  public void addChild(TreeItemNode childItem) {
    addChild((TreeNodeItem) childItem);
  }
}
