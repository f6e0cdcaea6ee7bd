/*
 * Rename action, enabled only for a selected parentless local branch that is not tracking. It asks
 * for the new name through RenameBranchDialog, which validates against the shared
 * BranchNameChecker, and then runs RenameBranchOperation through the dialog.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RenameBranchAction extends ConditionalAction {
  private final BranchNameChecker context;
  private final RepositoryNode repository;
  private final BranchDialog dialog;
  private final ParentWindow owner;

  public RenameBranchAction(BranchNameChecker context, RepositoryNode repository, BranchDialog dialog, ParentWindow owner, RefTableModel model) {
    super(model);
    this.context = context;
    this.repository = repository;
    this.dialog = dialog;
    this.owner = owner;
    setName(CommonTexts.localize("Rename"));
    model.register(this);
  }

  protected boolean canRename(@NotNull RefTableModel model) {
    RefEntry entry = (RefEntry) model.getSelectedItem();
    if (entry == null || entry.hasParent()) return false;
    RepoRefs ref = entry.getRef();
    if (!(ref instanceof LocalBranch)) {
      return false;
    }
    return !((LocalBranch) ref).isTracking();
  }

  protected void performRename(@NotNull RefTableModel model) {
    RepoRefs ref = ((RefEntry) Assert.notNull(model.getSelectedItem())).getRef();
    String newName = RenameBranchDialog.askNewName(ref.getIndex().getShortName(), context, owner);
    // A null name means the rename prompt was cancelled, so no command runs.
    if (newName == null) return;
    dialog.runCommand(new RenameBranchOperation(repository, ref, newName), "Rename Branch");
  }

  @Override
  protected void performWith(ActionCondition condition) {
    performRename((RefTableModel) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return canRename((RefTableModel) condition);
  }
}
