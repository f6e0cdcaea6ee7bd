package norterex;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

/**
 * Popup menu choosing the branches the log shows: all branches, the working tree branch, the
 * earlier selections, and an entry opening the branch selection dialog. The entry equal to the
 * current selection is checked.
 */
final class BranchMenuBuilder {
  private final BranchSelectionModel graph;
  private final FrameState dialogState;
  private final ParentWindow parent;

  BranchMenuBuilder(@NotNull BranchSelectionModel graph, @NotNull FrameState dialogState, @NotNull ParentWindow parent) {
    this.graph = graph;
    this.dialogState = dialogState;
    this.parent = parent;
  }

  /**
   * Shows the menu right below the invoker.
   */
  public void showMenu(@NotNull Component invoker) {
    final JPopupMenu menu = new JPopupMenu();
    addItem(menu, "All branches", LogRoots.ALL_ROOTS);

    final RefKey workingRef = graph.getWorkingTreeRef();
    if (workingRef != null) {
      addItem(menu, workingRef.getDisplayName() + " (working tree branch)", LogRoots.ofNode(workingRef));
    }

    for (LogRoots option : graph.getSelectableOptions()) {
      addItem(menu, option.getName(), option);
    }

    menu.addSeparator();
    final JMenuItem other = new JMenuItem(LogStrings.getOtherBranchesLabel());
    other.setToolTipText(LogStrings.getOtherBranchesTooltip());
    other.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chooseBranches();
      }
    });
    menu.add(other);

    menu.show(invoker, 0, invoker.getHeight());
  }

  private void addItem(JPopupMenu menu, String label, final LogRoots selection) {
    final JCheckBoxMenuItem item = new JCheckBoxMenuItem(label, selection.equals(graph.getSelection()));
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        graph.applySelection(selection);
      }
    });
    menu.add(item);
  }

  /**
   * Leaves the graph unchanged when the dialog is cancelled.
   */
  private void chooseBranches() {
    final LogRoots current = graph.getSelection();
    final BranchSelectionDialog dialog = new BranchSelectionDialog(graph.getRefKeys(), current.getBranches());
    dialog.setFrameState(dialogState);
    if (!Dialogs.showDialog(dialog, parent)) {
      return;
    }
    final Set branches = dialog.getSelectedBranches();
    graph.applySelection(LogRoots.ofBranches(branches));
  }
}
