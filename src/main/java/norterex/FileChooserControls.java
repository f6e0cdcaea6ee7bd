package norterex;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Directory tree of the directory chooser dialog, with actions to create a folder, go to the
 * parent directory and go to the home directory. The selection source tells its actions whenever
 * the selected directory changes.
 */
final class FileChooserControls {
  private final ParentWindow parent;
  private final FileTree model;
  private final ExtendedTree tree;
  private final JComponent treeView;
  private final LayoutFactory selectionSource;
  private final BaseAction newFolderAction;
  private final BaseAction upAction;
  private final BaseAction homeAction;

  FileChooserControls(@NotNull ParentWindow parent) {
    this.parent = parent;
    this.model = FileTree.create();
    this.tree = new ExtendedTree(model);
    this.tree.installDefaults();
    this.treeView = new JScrollPane(tree);
    this.selectionSource = LayoutFactory.create();
    this.tree.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        selectionSource.updateState();
      }
    });

    newFolderAction = new BaseAction("New Folder") {
      public void doAction() {
        createFolder();
      }
    };
    upAction = new BaseAction("Up") {
      public void doAction() {
        final File file = getSelectedFile();
        if (file != null && file.getParentFile() != null) {
          setDirectory(file.getParentFile());
        }
      }
    };
    homeAction = new BaseAction("Home") {
      public void doAction() {
        setDirectory(new File(System.getProperty("user.home")));
      }
    };
  }

  @NotNull
  public LayoutFactory getSelectionSource() {
    return selectionSource;
  }

  @NotNull
  public BaseAction getNewFolderAction() {
    return newFolderAction;
  }

  @NotNull
  public BaseAction getUpAction() {
    return upAction;
  }

  @NotNull
  public BaseAction getHomeAction() {
    return homeAction;
  }

  @NotNull
  public JComponent getTreeView() {
    return treeView;
  }

  /**
   * The selected directory, or null without a selection.
   */
  @Nullable
  public File getSelectedFile() {
    final FileTreeNode node = (FileTreeNode) TreeSelectionUtil.getSingleSelectedNode(tree);
    return node != null ? node.getFile() : null;
  }

  public void setDirectory(@NotNull File directory) {
    model.setDirectory(directory);
  }

  /**
   * Shows the working directory again.
   */
  public void resetDirectory() {
    model.setDirectory(null);
  }

  /**
   * Asks for a name and creates that folder in the selected directory, which then selects it.
   */
  private void createFolder() {
    final File directory = getSelectedFile();
    if (directory == null) {
      return;
    }
    final String name = JOptionPane.showInputDialog(treeView, "Name of the new folder:", "New Folder", JOptionPane.QUESTION_MESSAGE);
    if (name == null || name.trim().length() == 0) {
      return;
    }
    final File folder = new File(directory, name.trim());
    if (!folder.mkdir()) {
      Dialogs.showWarning("New Folder", "The folder could not be created.", folder.getAbsolutePath(), parent);
      return;
    }
    model.refresh();
    setDirectory(folder);
  }
}
