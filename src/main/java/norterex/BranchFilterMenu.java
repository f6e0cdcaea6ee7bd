/*
 * Drives a "Show" popup that picks which branches the log graph displays. onRootsChanged rebuilds
 * the item list from the graph's options and checks the item whose roots equal the current
 * selection, while the updating flag keeps the resulting change events from counting as user
 * choices. Picking an item with a flag applies its roots at once. Picking the trailing entry
 * defers to BranchFilterRefresher, which asks for a branch set through chooseRoots and rebuilds
 * the list when nothing was chosen.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

final class BranchFilterMenu extends RootChooser implements FieldListener {
  private final PopupButton showButton = new PopupButton("Show", new BranchItemModel(this));
  /**
   * True only while onRootsChanged repopulates the button, so onChange ignores events raised by
   * setItems and setSelectedItem.
   */
  private boolean updating;

  BranchFilterMenu(@NotNull BranchSelectionModel context, @NotNull FrameState clock, @NotNull ParentWindow parent) {
    super(context, clock, parent);
    // The list is filled before the listener is added.
    onRootsChanged();
    showButton.addListener(this);
  }

  public void onChange(@NotNull FieldSpec action) {
    Assert.isTrue(action == showButton);
    if (updating) {
      return;
    }

    NamedOption selected = (NamedOption) showButton.getSelectedItem();
    // A null flag marks the trailing entry, whose target is also null; the chooser runs later
    // through invokeLater instead of inside this change callback.
    if (selected.flag == null) {
      Assert.isTrue(selected.target == null);
      SwingUtilities.invokeLater(new BranchFilterRefresher(this));
    } else {
      getGraph().applySelection(Assert.notNull(selected.target));
    }
  }

  @Override
  public JComponent createComponent() {
    return FormBuilder.labelledRow(showButton);
  }

  @Override
  public void onSelect(MnemonicAssigner listener) {
    showButton.addToPanel(listener);
  }

  @Override
  protected void onRootsChanged() {
    updating = true;
    try {
      List<NamedOption> tokens = new ArrayList<>();
      // active ends as the last item whose roots equal the current selection, or null if none do;
      // item order is all branches, the working tree branch, the selectable options, then the
      // trailing entry.
      NamedOption active = addItem("All branches", LogRoots.ALL_ROOTS, tokens, null);

      RefKey workingRef = getGraph().getWorkingTreeRef();
      if (workingRef != null) {
        active = addItem(
            workingRef.getDisplayName() + " (working tree branch)",
            LogRoots.ofNode(workingRef),
            tokens,
            active);
      }

      for (LogRoots item : getGraph().getSelectableOptions()) {
        active = addItem(item.getName(), item, tokens, active);
      }

      // entry without a selection; choosing it asks for the branches
      tokens.add(new NamedOption(LogStrings.getOtherBranchesLabel(), null, null));
      showButton.setItems(tokens);
      if (active != null) {
        showButton.setSelectedItem(active);
      }
    } finally {
      updating = false;
    }
  }

  /**
   * Appends an item whose flag records whether selection equals the graph's current selection, and
   * returns that item when it does, otherwise the previous current.
   */
  private NamedOption addItem(String label, LogRoots selection, List<NamedOption> tokens, NamedOption current) {
    boolean selected = selection.equals(getGraph().getSelection());
    NamedOption item = new NamedOption(label, selected, selection);
    tokens.add(item);
    return selected ? item : current;
  }

  /**
   * Starts the chooser from the current branch set; when chooseRoots yields null the graph is left
   * unchanged and false tells the caller to restore the list.
   */
  final boolean syncSelection() {
    Set<RefKey> branches = chooseRoots(getGraph().getSelection().getBranches());
    if (branches == null) {
      return false;
    }
    getGraph().applySelection(LogRoots.ofBranches(branches));
    return true;
  }
}
