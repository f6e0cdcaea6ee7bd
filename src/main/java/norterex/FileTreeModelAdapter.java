package norterex;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Used by TreeUpdater.update during refresh. Children come from FileTree.listFiles, so the
 * directory filter, the hidden-file filter and the sort order match the initial load.
 */
class FileTreeModelAdapter implements TreeDataSource<File> {
  final FileTree tree;

  FileTreeModelAdapter(FileTree tree) {
    this.tree = tree;
  }

  @NotNull
  public List getChildren(@NotNull TreeNodeItem item) {
    FileTreeNode node = (FileTreeNode) item;
    // A node that is not a directory has no children.
    if (!node.isDirectory()) {
      List list = Collections.emptyList();
      if (list != null) return list;
    } else {
      File dir = node.getFile();
      List list = tree.listFiles(dir);
      if (list != null) return list;
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @NotNull
  public TreeNodeItem createNode(@NotNull File path) {
    FileTreeNode node = FileTreeNode.forFile(path);
    if (node != null) return node;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * A node is never given another file; the updater replaces it instead.
   */
  public boolean setValue(@NotNull TreeNodeItem target, @NotNull File path) {
    return false;
  }

  public void insertChild(@NotNull TreeNodeItem target, int index, @NotNull TreeNodeItem node) {
    ((FileTreeNode)target).insertChild(index, (FileTreeNode)node);
  }

  public void addChild(@NotNull TreeNodeItem target, @NotNull TreeNodeItem nnode) {
    ((FileTreeNode)target).addChild((FileTreeNode)nnode);
  }

  /**
   * Compares by file name only, using the same rule as FileNameComparator, so inserted nodes
   * follow the listFiles order.
   */
  public int compare(@NotNull TreeNodeItem node, @NotNull File path) {
    FileTreeNode treeNode = (FileTreeNode) node;
    String n1 = treeNode.getFile().getName();
    String n2 = path.getName();
    return FileNames.compareNames(n1, n2);
  }
}
