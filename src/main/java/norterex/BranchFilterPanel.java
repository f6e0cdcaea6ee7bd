/*
 * Shows the current branch selection of a BranchSelectionModel as the text of a single button,
 * which opens a branch menu when pressed. onRootsChanged turns the selection into that label: one
 * wording for all branches, one for the working-tree branch alone, and a sorted description for
 * anything else.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class BranchFilterPanel extends RootChooser {
  private final ButtonField selectButton;
  private boolean selected = true;

  BranchMenuBuilder branchList;

  BranchFilterPanel(
      final @NotNull BranchSelectionModel graph,
      final @NotNull FrameState frame,
      final @NotNull ParentWindow parent)
  {
    super(graph, frame, parent);

    this.branchList = new BranchMenuBuilder(graph, frame, parent);
    this.selectButton = new BranchSelectButton(this, "Showing Branch(es)");

    // Called last because it writes to selectButton, which must already exist.
    onRootsChanged();
  }

  public JComponent createComponent() {
    return FormBuilder.adaptiveRow(selectButton);
  }

  public void onSelect(final MnemonicAssigner listener) {
    selectButton.addToPanel(listener);
  }

  protected void onRootsChanged() {
    final LogRoots selection = getGraph().getSelection();
    // ALL_ROOTS is compared by identity, so only that shared instance gets the all-branches label.
    if (selection == LogRoots.ALL_ROOTS) {
      selectButton.setText("All branches");
    } else {

      // A null selection counts as an empty set and falls through to describeBranches.
      final Set roots = selection != null
        ? selection.getBranches()
        : Collections.emptySet();

      final RefKey workingRef = getGraph().getWorkingTreeRef();

      // The working-tree wording is used only when the selection is exactly that one ref; e.g.
      // {main} with main checked out gives "main (working tree branch)".
      if ((workingRef != null)
          && (roots.size() == 1)
          && roots.equals(Collections.singleton(workingRef)))
      {
        final String refName = workingRef.getDisplayName();
        selectButton.setText(refName + " (working tree branch)");
      } else {
        final List names = LogRoots.sortedList(roots);
        selectButton.setText(LogRoots.describeBranches(names));
      }
    }
    // Reapplies the selected state after every text change.
    applyShowState();
  }

  private void applyShowState() {
    selectButton.setSelected(selected);
  }
}
