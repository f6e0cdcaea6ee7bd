/*
 * Models the file system as a tree of directory nodes loaded lazily. The constructor fills the
 * root from createChildNodes(null); later a node's children are listed when the tree is about to
 * expand it, through TreeWillExpandHandler and expandIfEnabled, and TreeExpansionHandler scrolls
 * the expanded node into view. showDirectory loads every node along a path itself and raises
 * suppressCount meanwhile so those handlers do nothing. refresh marks childless nodes as not
 * loaded, rebuilds through TreeUpdater with FileTreeModelAdapter and restores the selection.
 */
package norterex;

import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.tree.TreePath;

/**
 * File system hierarchy tree model.
 */
public final class FileTree extends ExtendedTreeModel {

  private boolean showHidden;
  /**
   * Nesting counter: listener-driven expanding and scrolling run only while it is zero;
   * suppress(false) raises it and suppress(true) lowers it.
   */
  private transient int suppressCount;

  public static FileTree create() {
    FileTreeNode root = FileTreeNode.createRoot();
    return new FileTree(root);
  }

  private FileTree(FileTreeNode root) {
    super(root);
    root.setChildren(createChildNodes(null));
  }

  @Override
  public boolean isLeaf(Object node) {
    FileTreeNode tn = (FileTreeNode) node;
    return tn.isDirectory() && super.isLeaf(node);
  }

  @Override
  protected void configureTree(ExtendedTree tree) {
    super.configureTree(tree);

    tree.addTreeWillExpandListener(new TreeWillExpandHandler(this));
    tree.addTreeExpansionListener(new TreeExpansionHandler(this));
  }

  public boolean isShowHidden() {
    return showHidden;
  }

  public void setShowHidden(boolean showHidden) {
    if (this.showHidden == showHidden) {
      return;
    }
    this.showHidden = showHidden;
    refresh();
  }

  public void setDirectory(File directory) {
    showDirectory(directory, true);
  }

  public void refresh() {
    FileTreeNode sel = (FileTreeNode) TreeSelectionUtil.getSingleSelectedNode(getTree());
    boolean wasExpanded = sel != null && getTree().isExpanded(sel.getPath());

    // mark childless nodes as not loaded
    Iterator iter = new TreeNodeIterator((FileTreeNode) getRootNode());
    while (iter.hasNext()) {
      FileTreeNode tn = (FileTreeNode) iter.next();
      // Only nodes with no children are flagged; nodes that already hold children keep their
      // loaded state.
      if (tn.getChildCount() == 0) {
        tn.setLoaded(false);
      }
    }

    TreeUpdater.update(this, new FileTreeModelAdapter(this), TreeSelectionMode.DEFAULT);
    if (sel != null) {
      showDirectory(sel.getFile(), wasExpanded);
    }
  }

  private void showDirectory(File dir, boolean expand) {
    String path;
    if (dir != null && dir.isDirectory()) {
      path = dir.getAbsolutePath();
    } else {
      path = System.getProperty("user.dir");
    }
    FileTreeNode node = findNode(path.replace(File.separatorChar, '/'));
    // findNode has already loaded every node on the path, so the expansion handlers are switched
    // off while the tree expands, selects and scrolls; the finally block lowers the counter again
    // even if one of these calls throws.
    suppress(false);
    try {
      TreePath tp = node.getPath();
      ExtendedTree tree = getTree();
      // With expand false only the parent is opened, so the node shows but its own children stay
      // collapsed.
      tree.expandPath(expand ? tp : tp.getParentPath());
      tree.setSelectionPath(tp);
      tree.scrollPathToVisible(tp);
    } finally {
      suppress(true);
    }
    // Runs after the counter is lowered because scrollToNode returns at once while suppressed.
    scrollToNode(node);
  }

  private void expandNode(FileTreeNode node) {
    node.setChildren(createChildNodes(node.getFile()));
    nodeStructureChanged(node);
    expandPath(node.getPath());
  }

  void scrollToNode(FileTreeNode node) {
    if (!isEnabled()) {
      return;
    }

    ExtendedTree tree = getTree();
    Rectangle bbox = tree.getPathBounds(node.getPath());
    if (bbox == null) {
      return;
    }
    Iterator iter = node.getChildren().iterator();
    while (iter.hasNext()) {
      FileTreeNode tn = (FileTreeNode) iter.next();
      Rectangle r = tree.getPathBounds(tn.getPath());
      if (r == null) {
        continue;
      }
      bbox.add(r);
    }
    tree.scrollRectToVisible(bbox);
  }

  void expandIfEnabled(FileTreeNode node) {
    if (!isEnabled()) {
      return;
    }
    expandNode(node);
  }

  /**
   * Walks from the root one path segment at a time, loading each matched node, and stops at the
   * first segment with no matching child, returning the deepest match. For /srv/data/gone with no
   * gone directory the tokens are srv, data and gone, and the data node is returned.
   */
  private FileTreeNode findNode(String path) {
    FileTreeNode node = (FileTreeNode) getRootNode();
    expandNode(node);
    StringTokenizer st = new StringTokenizer(path, "/");
    while (st.hasMoreTokens()) {
      String part = st.nextToken();
      FileTreeNode next = findChild(node, part);
      if (next == null) {
        break;
      }
      node = next;
      expandNode(node);
    }
    return node;
  }

  private boolean isEnabled() {
    return suppressCount == 0;
  }

  private void suppress(boolean pop) {
    if (pop) {
      Assert.isTrue(suppressCount > 0, "method too often called with false");
      suppressCount--;
    } else {
      suppressCount++;
    }
  }

  private List createChildNodes(File file) {
    List files = listFiles(file);
    List nodes = new ArrayList(files.size());
    for (Iterator it = files.iterator(); it.hasNext(); ) {
      nodes.add(FileTreeNode.forFile((File) it.next()));
    }
    return nodes;
  }

  List listFiles(File dir) {
    Collection files;
    if (dir != null) {
      files = StreamUtils2.listChildren(dir);
    } else {
      files = rootFiles();
    }
    List result = new ArrayList(files);

    // only list visible directories
    if (dir != null || !Platform.isWindows()) {
      for (Iterator i = result.iterator(); i.hasNext(); ) {
        File f = (File) i.next();
        if (!f.isDirectory() || !isVisibleFile(f)) {
          i.remove();
        }
      }
    }

    // sort by name
    Collections.sort(result, new FileNameComparator(this));
    return result;
  }

  private boolean isVisibleFile(File file) {
    return showHidden || !StreamUtils2.isHidden(file);
  }

  private static FileTreeNode findChild(FileTreeNode parent, String name) {
    for (Iterator it = parent.getChildren().iterator(); it.hasNext(); ) {
      FileTreeNode child = (FileTreeNode) it.next();
      if (FileNames.sameName(child.getName(), name)) {
        return child;
      }
    }
    return null;
  }

  /**
   * With a single root, such as '/', its children form the top level, which fits findNode because
   * StringTokenizer skips the empty token before the first '/'; with several roots the roots
   * themselves are listed.
   */
  private static Collection rootFiles() {
    File[] roots = File.listRoots();
    if (roots.length == 1) {
      return StreamUtils2.listChildren(roots[0]);
    }
    return Arrays.asList(roots);
  }
}
