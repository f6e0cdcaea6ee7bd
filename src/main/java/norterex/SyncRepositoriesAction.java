/*
 * Syncs the selected repository roots: the action is available when the selection has directories,
 * evaluates true when at least one node is selected, and when performed builds a BranchPair per
 * root and runs one SyncOperation with a progress display. A root that is not on a branch, or that
 * has neither a single SVN remote nor a tracked branch with a matching remote, shows a warning and
 * aborts the whole sync before anything runs.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SyncRepositoriesAction extends RepositoryAction {

  private final RebaseContext repositoryManager;

  public SyncRepositoriesAction(RevisionSelection selection,
                     RebaseContext manager,
                     RepositoryActionContext access) {
    super(selection, access);

    this.repositoryManager = manager;

    // Registers itself as a listener on the selection it evaluates.
    selection.addListener(this);
  }

  protected boolean hasWorkingTrees(@NotNull RevisionSelection selection) {
    return (selection.getSelectedNodes().size() > 0);
  }

  protected void performSync(@NotNull RevisionSelection selection) {
    Set selected = selection.getSelectedNodes();
    ParentWindow parent = context.getParentWindow();
    // checkAllNotEmpty can cancel the sync before any target is built.
    if (!checkAllNotEmpty(selection.getSelectedNodes(), SyncText.getTitle(), parent)) return;
    Map/*<RepositoryNode, BranchPair>*/ targets = new HashMap();
    for (Iterator iter = selected.iterator(); iter.hasNext();) {
      RepositoryNode root = (RepositoryNode)iter.next();
      CommitRef workingTree = root.getRootPath();
      // A null branch is reported as the working tree not being on a branch.
      if (workingTree == null) {
        Dialogs.showWarning(SyncText.getTitle(),
                root.getRoot() + " is currently not on a branch.",
                "Syncing requires working trees being on a local branch which is tracked.",
                parent);
        return;
      }
      List remoteEntries = LocationFinder.fetchLocations(root);
      // A root whose single remote is SVN needs no tracked branch; its BranchPair carries null in
      // that place.
      boolean only = remoteEntries.size() == 1;
      SvnLocationEntry entry = only ? (SvnLocationEntry)remoteEntries.get(0) : null;
      if (only && Assert.notNull(entry.getLocation()).isSvn()) {
        targets.put(root, new BranchPair(entry, workingTree, null));
        continue;
      }
      // Every other root needs a tracked branch, which selects the remote whose working trees
      // contain it.
      CommitRef branch = root.getParentPath();
      if (branch == null) {
        Dialogs.showWarning(SyncText.getTitle(),
                root.getRoot() + " has no tracked branch.",
                "Syncing requires working trees being on a local branch which is tracked.",
                parent);
        return;
      }
      SvnLocationEntry remoteEntry = findMatchingRemote(branch, remoteEntries);
      if (remoteEntry == null) {
        Dialogs.showWarning(SyncText.getTitle(),
                root.getRoot() + " has no matching remote entry.",
                "For " + root.getRoot() + " no matching 'remote' resp. 'branch' entry was found in " +
                ".git/config for branch " + workingTree + " which has no tracked branch.",
                parent);
        return;
      }
      targets.put(root, new BranchPair(remoteEntry, workingTree, branch));
    }

    // All roots go into one operation, so one progress display and one failure report cover them.
    context.getRepository().execute(new SyncOperation(targets,
                                                      repositoryManager,
                                                      repositoryManager.getCredentials(),
                                                      parent),
            PushRefsAction.createProgress(SyncText.getTitle()));
  }

  protected boolean isSyncable(@NotNull RevisionSelection selection) {
    return selection.hasDirectories();
  }

  @Nullable
  private static SvnLocationEntry findMatchingRemote(CommitRef name, List/*<SvnLocationEntry>*/ entries) {
    // Returns the first entry in list order whose working trees contain the branch, or null when
    // none does.
    for (Iterator iter = entries.iterator(); iter.hasNext();) {
      SvnLocationEntry entry = (SvnLocationEntry)iter.next();
      if (entry.getWorkingTrees().contains(name)) return entry;
    }
    return null;
  }

  @Override
  protected void performWith(ActionCondition condition) {
    performSync((RevisionSelection)condition);
  }

  @Override
  protected boolean isAvailableFor(ActionCondition condition) {
    return isSyncable((RevisionSelection)condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    // Separate from isAvailableFor: having directories makes the action available, while this
    // returns whether any nodes are selected.
    return hasWorkingTrees((RevisionSelection)condition);
  }
}
