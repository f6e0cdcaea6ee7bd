/*
 * Tree node with an icon and label for StatusNodeRenderer; it reaches its NodeTreeModel through
 * its parent chain, so a detached node has none.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

abstract class StatusNode extends ModelNode {
  @Nullable
  public abstract Icon getIcon();

  @Nullable
  public abstract String getLabel();

  protected StatusNode() {}

  @Override
  protected final NodeTreeModel getTreeModel() {
    ModelNode parent = (ModelNode) this.getParent();
    return parent == null ? null : parent.getTreeModel();
  }
}
