/*
 * Action that clears the tracked branch of a local branch. It is enabled only when the selected
 * entry has no parent and is a local branch with a tracked branch. After a yes/no confirmation it
 * runs ResetBranchTrackingOperation through the dialog, so the ref list reloads afterwards.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class RemoveTrackingAction extends ConditionalAction {
  private final RepositoryNode repository;
  private final BranchDialog dialog;
  private final ParentWindow owner;

  public RemoveTrackingAction(RepositoryNode repository, BranchDialog dialog, RefTableModel model, ParentWindow owner) {
    super(model);
    this.repository = repository;
    this.dialog = dialog;
    this.owner = owner;
    setName(BranchStrings.getResetTrackedLabelText());
    model.register(this);
  }

  protected boolean canRemoveTracking(@NotNull RefTableModel model) {
    RefEntry entry = (RefEntry) model.getSelectedItem();
    if (entry == null || entry.hasParent()) return false;
    RepoRefs ref = entry.getRef();
    return ref instanceof LocalBranch && ((LocalBranch) ref).getTrackedBranch() != null;
  }

  protected void performRemoveTracking(@NotNull RefTableModel model) {
    // The casts rely on the selection still passing canRemoveTracking, which means it is a
    // LocalBranch entry.
    LocalBranch branch = (LocalBranch) ((RefEntry) Assert.notNull(model.getSelectedItem())).getRef();
    if (!Dialogs.askYesNo(BranchStrings.getResetTrackedWord(), BranchStrings.getResetTrackingMessage(branch.getIndex().getShortName()), BranchStrings.getTrackConfigNoteText(), BranchStrings.getResetWord(), false, owner)) {
      return;
    }
    dialog.runCommand(new ResetBranchTrackingOperation(repository.toRef(), branch.getIndex()), BranchStrings.getResetTrackedWord());
  }

  @Override
  protected void performWith(ActionCondition condition) {
    performRemoveTracking((RefTableModel) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return canRemoveTracking((RefTableModel) condition);
  }
}
