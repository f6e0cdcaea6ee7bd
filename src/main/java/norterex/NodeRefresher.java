/*
 * Posted by CommandNode.finish. If the node is still in a tree, it repaints it; when the command
 * failed, it also brings the tree forward and selects the node.
 */
package norterex;

import java.awt.Component;

class NodeRefresher implements Runnable {
  final CommandNode node;

  NodeRefresher(CommandNode node) {
    this.node = node;
  }

  public void run() {
    NodeTreeModel model = this.node.getTreeModel();
    if (model != null) {
      this.node.updateNode();
      if (this.node.failed) {
        ExtendedTree tree = model.getTree();
        UiUtils.bringToFront((Component) tree);
        tree.selectPath(this.node.getPath(), false);
        if (TreeSelectionUtil.getSingleSelectedNode(tree) != null) {
          TreeSelectionUtil.setSelectedNode(tree, this.node);
        }

      }
    }
  }
}
