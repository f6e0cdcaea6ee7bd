/*
 * Runs through ProcessOutput.create and returns the new command's node. It expands the root,
 * collapses older command nodes outside the selection, and adds a CommandNode at the top. It then
 * expands and scrolls to the new node and calls attachTask last, once the node is in the tree and
 * can find its model.
 */
package norterex;

import java.util.Iterator;

import javax.swing.tree.TreePath;

final class NodeLoadTask implements Provider {
  private static final boolean assertionsOff = !ProcessOutput.class.desiredAssertionStatus();
  final RootNode root;
  final LineFilter filter;

  NodeLoadTask(RootNode root, LineFilter filter) {
    this.root = root;
    this.filter = filter;
  }

  public CommandNode produce() {
    NodeTreeModel model = this.root.getTreeModel();
    if (!assertionsOff && model == null) {
      throw new AssertionError();
    } else {
      ExtendedTree tree = model.getTree();
      tree.expandPath(this.root.getPath());
      TreePath[] selection = tree.getSelectionPaths();
      Iterator iterator = this.root.getChildren().iterator();

      // collapse every earlier command node that holds no part of the current selection
      while (iterator.hasNext()) {
        CommandNode node = (CommandNode) iterator.next();
        // A null selection means nothing is selected, so every earlier node collapses.
        if (selection == null || !ProcessOutput.containsNode(node, selection)) {
          tree.collapsePath(node.getPath());
        }
      }

      CommandNode node = new CommandNode(this.filter);
      this.root.addNode(node);
      node.expandNode();
      tree.scrollPathToVisible(node.getPath());
      node.attachTask();
      return node;
    }
  }
}
