/*
 * Switch action, enabled for any selected entry except a tracking local branch. A remote branch
 * first goes through SwitchToRemoteBranchDialog, which collects a local name, an overwrite
 * confirmation and a tracking choice. Every switch then shows SwitchOptionsDialog for the merge
 * and discard choices. The combined choices go to SwitchBranchCommand, run through the dialog.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class SwitchBranchAction extends ConditionalAction {
  private final RepositoryNode repository;
  private final BranchDialog dialog;
  private final ParentWindow owner;
  private final BranchNameChecker context;

  public SwitchBranchAction(RepositoryNode repository, BranchDialog dialog, BranchNameChecker context, RefTableModel model, ParentWindow owner) {
    super(model);
    this.repository = repository;
    this.dialog = dialog;
    this.context = context;
    this.owner = owner;
    setName(CommonTexts.localize("Switch To"));
    model.register(this);
  }

  protected boolean canSwitch(@NotNull RefTableModel model) {
    RefEntry entry = (RefEntry) model.getSelectedItem();
    if (entry == null) return false;
    RepoRefs ref = entry.getRef();
    if (ref instanceof LocalBranch) {
      return !((LocalBranch) ref).isTracking();
    }
    return true;
  }

  protected void performSwitch(@NotNull RefTableModel model) {
    RefEntry entry = (RefEntry) Assert.notNull(model.getSelectedItem());
    RepoRefs ref = entry.getRef();
    String shortName = ref.getIndex().getShortName();
    String localBranchName;
    String remoteBranchName;
    boolean confirmed;
    boolean trackingRequested;
    if (ref instanceof RemoteBranch) {
      // Tracking is offered only when the remote entry has no parent.
      SwitchToRemoteBranchDialog remoteDialog = SwitchBranchDialog.createSwitchPrompt(shortName, !entry.hasParent(), context, owner);
      if (!Dialogs.showDialog(remoteDialog, owner)) return;
      String localName = remoteDialog.getLocalBranchName();
      confirmed = remoteDialog.isConfirmed();
      // Example: for remote short name S with local name "dev", the values are local "dev" and
      // remote S; with the read-only option, the local name is S and there is no remote name.
      if (localName != null) {
        localBranchName = localName;
        remoteBranchName = shortName;
      } else {
        localBranchName = shortName;
        remoteBranchName = null;
      }
      trackingRequested = remoteDialog.isTrackingRequested();
    } else {
      // Non-remote refs switch by short name, with no overwrite confirmation and no tracking.
      localBranchName = shortName;
      remoteBranchName = null;
      confirmed = false;
      trackingRequested = false;
    }

    SwitchOptionsDialog options = new SwitchOptionsDialog();
    // Cancelling the options dialog aborts the switch, even after the remote dialog was accepted.
    if (!Dialogs.showDialog(options, owner)) return;

    dialog.runCommand(new SwitchBranchCommand(repository.toRef(), localBranchName, remoteBranchName, options.isMergeChanges(), options.isDiscardChanges(), confirmed, trackingRequested), "Switch Branch");
  }

  @Override
  protected void performWith(ActionCondition condition) {
    performSwitch((RefTableModel) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return canSwitch((RefTableModel) condition);
  }
}
