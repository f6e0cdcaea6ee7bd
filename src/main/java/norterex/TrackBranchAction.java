/*
 * Action that sets a local branch's tracked remote branch from the table's multi-selection.
 * canTrack accepts either one local or remote branch with no group and no parent, or a pair made
 * of one local and one remote branch. With one item selected, performTrack only explains that a
 * second branch must be selected. With two, it confirms and runs SetTrackingBranchOperation
 * through the dialog.
 */
package norterex;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class TrackBranchAction extends ConditionalAction {
  private final RepositoryNode repository;
  private final BranchDialog dialog;
  private final ParentWindow owner;

  public TrackBranchAction(RepositoryNode repository, BranchDialog dialog, RefTableModel model, ParentWindow owner) {
    super(model);
    this.repository = repository;
    this.dialog = dialog;
    this.owner = owner;
    setName(BranchStrings.getSetTrackedBranchLabelText());
    model.register(this);
  }

  protected boolean canTrack(@NotNull RefTableModel model) {
    Set set = model.getSelectedItems();
    int size = set.size();
    // An empty selection, or three or more items, disables the action.
    if (size < 1 || size > 2) return false;
    Iterator iterator = set.iterator();
    RefEntry entry = (RefEntry) iterator.next();
    RepoRefs ref = entry.getRef();
    if (size == 1) {
      // A single entry that has a group or a parent is rejected before its type is checked.
      if (entry.getGroup() != null || entry.hasParent()) return false;
      return isRemoteBranch(ref) || isLocalBranch(ref);
    }
    RefEntry entry1 = (RefEntry) iterator.next();
    if (entry1.hasParent()) return false;
    RepoRefs ref1 = entry1.getRef();
    // The order does not matter: {remote, local} and {local, remote} both pass, while two local or
    // two remote branches fail.
    return isRemoteBranch(ref) && isLocalBranch(ref1) || isRemoteBranch(ref1) && isLocalBranch(ref);
  }

  protected void performTrack(@NotNull RefTableModel model) {
    Set set = model.getSelectedItems();
    Iterator iterator = set.iterator();
    RepoRefs ref = ((RefEntry) iterator.next()).getRef();
    if (set.size() == 1) {
      // The hint depends on the type of the single selection, asking for the missing local or
      // remote side.
      Dialogs.showMessageDefault(BranchStrings.getSetTrackedBranchWord(), isRemoteBranch(ref) ? "Please also select the local branch which should track the selected remote branch." : "Please also select the remote branch which should become the tracked branch of the selected one.", "A tracked branch is the remote branch which will get all fetched remote changes to be merged or rebased into the belonging local tracking branch.", owner);
      return;
    }
    RepoRefs ref1 = ((RefEntry) iterator.next()).getRef();
    // This relies on canTrack's mixed-type rule. Example: ref is local and ref1 is remote, so
    // remote becomes ref1 and local becomes ref.
    RepoRefs remote = isRemoteBranch(ref) ? ref : ref1;
    RepoRefs local = isLocalBranch(ref) ? ref : ref1;
    if (!Dialogs.askYesNo(BranchStrings.getSetTrackedBranchWord(), BranchStrings.getTrackConfirmMessage(remote.getIndex().getShortName(), local.getIndex().getShortName()), BranchStrings.getTrackConfigNote(), BranchStrings.getConfigureWord(), false, owner)) {
      return;
    }
    dialog.runCommand(new SetTrackingBranchOperation(repository.toRef(), local.getIndex(), remote.getIndex()), BranchStrings.getSetTrackedBranchWord());
  }

  private static boolean isLocalBranch(RepoRefs ref) {
    return ref instanceof LocalBranch;
  }

  private static boolean isRemoteBranch(RepoRefs ref) {
    return ref instanceof RemoteBranch;
  }

  @Override
  protected void performWith(ActionCondition condition) {
    performTrack((RefTableModel) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return canTrack((RefTableModel) condition);
  }
}
