/*
 * Before a node expands, has FileTree list that directory's children via expandIfEnabled so the
 * new level is current; it does nothing while FileTree's suppression counter is raised, and
 * collapsing is ignored.
 */
package norterex;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

class TreeWillExpandHandler implements TreeWillExpandListener {
  final FileTree tree;

  TreeWillExpandHandler(FileTree tree) {
    this.tree = tree;
  }

  public void treeWillExpand(TreeExpansionEvent event) {
    FileTreeNode node = (FileTreeNode) event.getPath().getLastPathComponent();
    tree.expandIfEnabled(node);
  }

  public void treeWillCollapse(TreeExpansionEvent event) {
    // do nothing
  }
}
