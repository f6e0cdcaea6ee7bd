/*
 * Delete action for the selected ref. It is enabled for a local branch only when that branch is
 * not tracking, and for any other ref only when the entry has no parent. A parentless remote
 * branch gets its own prompt, choosing between removal on the remote and local-only removal. Every
 * other ref gets a yes/no confirmation and then a tag or branch deletion run through the dialog.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class DeleteBranchAction extends ConditionalAction {
  private final ParentWindow owner;
  private final RepositoryNode repository;
  private final BranchDialog dialog;

  public DeleteBranchAction(RepositoryNode repository, BranchDialog dialog, ParentWindow owner, RefTableModel model) {
    super(model);
    this.repository = repository;
    this.dialog = dialog;
    this.owner = owner;
    setName(CommonTexts.localize(CommonTexts.getDefaultTitle()));
    model.register(this);
  }

  /**
   * Example: a tracking local branch returns false even without a parent; a tag entry that has a
   * parent returns false.
   */
  protected boolean canDelete(@NotNull RefTableModel model) {
    RefEntry entry = (RefEntry) model.getSelectedItem();
    if (entry == null) {
      return false;
    }
    RepoRefs ref = entry.getRef();
    if (ref instanceof LocalBranch) {
      return !((LocalBranch) ref).isTracking();
    }
    return !entry.hasParent();
  }

  protected void performDelete(@NotNull RefTableModel model) {
    RefEntry entry = (RefEntry) Assert.notNull(model.getSelectedItem());
    RepoRefs ref = entry.getRef();
    // For a parentless entry, confirmRemoteRemoval either deals with a remote branch completely
    // (returning true, which ends here) or returns false so the generic confirmation follows.
    if (!entry.hasParent()) {
      if (confirmRemoteRemoval(ref)) return;
    }
    CommitRef refName = ref.getIndex();
    String shortName = refName.getShortName();
    String label;
    // The label goes into the question, for example "Are you sure to delete the tag 'v1'?".
    if (ref instanceof LocalBranch) {
      label = "local branch '" + shortName + "'";
    } else if (ref instanceof Tag) {
      label = "tag '" + shortName + "'";
    } else {
      label = "remote branch '" + shortName + "'";
    }
    if (!Dialogs.askYesNo(CommonTexts.getDefaultTitle(), "Are you sure to delete the " + label + "?", "You will not be able to restore it.", CommonTexts.getDefaultTitle(), true, owner)) {
      return;
    }

    // Tags are deleted by short name, while branches are deleted by full ref name.
    if (ref instanceof Tag) {
      dialog.runCommand(new DeleteTagOperation(repository, refName.getShortName()), "Delete Tag");
    } else {
      dialog.runCommand(new DeleteBranchOperation(repository, refName.getFullName()), "Delete Branch");
    }
  }

  /**
   * Returns true for every RemoteBranch, whatever the user chose, including no choice, so
   * performDelete stops; returns false for other ref types.
   */
  private boolean confirmRemoteRemoval(RepoRefs ref) {
    String shortName = ref.getIndex().getShortName();
    if (ref instanceof RemoteBranch) {
      int choice = Dialogs.askChoice(CommonTexts.getDefaultTitle(), "Do you want to remove the remote branch " + shortName + " from the remote repository?", "You may only locally remove the branch from your list of remote branches, but this may bring back the branch with the next fetch.", "Remove Remotely", "Remove Only Locally", false, owner);
      RemoteBranch remote = (RemoteBranch) ref;
      // 8: remove remotely, 4: remove only locally
      if (choice == 8) {
        dialog.runCommand(new DeleteRemoteBranchOperation(repository, remote, remote.getIndex().getFullName()), "Delete Branch");
      } else if (choice == 4) {
        // Local-only removal reuses DeleteBranchOperation with the remote-tracking ref's full
        // name, so only the local ref is deleted.
        dialog.runCommand(new DeleteBranchOperation(repository, remote.getIndex().getFullName()), "Delete Branch");
      }
      return true;
    }
    return false;
  }

  @Override
  protected void performWith(ActionCondition condition) {
    performDelete((RefTableModel) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return canDelete((RefTableModel) condition);
  }
}
