/*
 * Base for nodes whose child changes must reach a NodeTreeModel. insertNode and removeNode update
 * the child list, then fire the matching inserted or removed event with the index and node so the
 * tree view stays in step. Subclasses supply the model.
 */
package norterex;

import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.Nullable;

abstract class ModelNode extends TreeNodeBase {
  @Nullable
  protected abstract NodeTreeModel getTreeModel();

  protected ModelNode() {}

  public final void expandNode() {
    TreePath path = this.getPath();
    NodeTreeModel model = this.getTreeModel();

    assert (model != null);

    ExtendedTree tree = model.getTree();
    tree.expandPath(path);
  }

  protected final void insertNode(int newIndex, ModelNode node) {
    super.insertChild(newIndex, node);
    NodeTreeModel model = this.getTreeModel();

    assert (model != null);

    ExtendedTree tree = model.getTree();
    TreePath path = this.getPath();
    model.fireNodesInserted(new TreeModelEvent(tree, path, new int[]{newIndex}, new Object[]{node}));
  }

  protected final void removeNode(ModelNode node) {
    // The index is read before removal, because afterwards the node is no longer a child and the
    // event needs its old position.
    int index = this.getIndex(node);
    Assert.check(super.removeChild(node));
    NodeTreeModel model = this.getTreeModel();

    assert (model != null);

    ExtendedTree tree = model.getTree();
    TreePath path = this.getPath();
    model.fireNodesRemoved(new TreeModelEvent(tree, path, new int[]{index}, new Object[]{node}));
  }
}
