/*
 * After a node expands, asks FileTree to scroll so that node and its displayed children come into
 * view; collapsing needs no action, and scrollToNode does nothing while FileTree suppresses it.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

class TreeExpansionHandler implements TreeExpansionListener {
  final FileTree tree;

  TreeExpansionHandler(FileTree tree) {
    this.tree = tree;
  }

  public void treeExpanded(TreeExpansionEvent event) {
    FileTreeNode node = (FileTreeNode) event.getPath().getLastPathComponent();
    tree.scrollToNode(node);
  }

  public void treeCollapsed(TreeExpansionEvent event) {
    // do nothing
  }
}
