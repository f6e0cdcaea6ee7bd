/*
 * Removes the selected files or a single selected directory from the repository. The action is
 * available when any selected file has one of the skip index states, or when one directory is
 * selected whose status fits. A single untracked or ignored directory is deleted straight away
 * after a confirmation. Other directories go through RemoveFilesOperation, which gathers their
 * changes and calls back into removeFiles. Plain file selections are turned into a change set
 * here. removeFiles shows the dialog and runs RemoveFilesCommand with the chosen files and delete
 * flag.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RemoveFilesAction extends RepositoryAction
{
  /**
   * Index states a file must have to be removed; used both for availability and as the change
   * filter.
   */
  private static final Set skipStates = IndexStatus.setOf(IndexStatus.ADDED, IndexStatus.CONFLICTED, IndexStatus.MODIFIED, IndexStatus.UNCHANGED);
                                            
  /**
   * Directory statuses that make a single non-root directory removable.
   */
  private static final Set removeStates = StatusType.of(StatusType.IGNORED, StatusType.TRACKED, StatusType.SUBMODULE_SCANNED, StatusType.SUBMODULE, StatusType.UNTRACKED);

  private final DeleteOptionProvider deleteOptionProvider;
  private final FrameState fileSelector;

  public RemoveFilesAction(RevisionSelection selection, DeleteOptionProvider deleteOptionProvider, FrameState fileSelector,
                           RepositoryActionContext context)
  {
    super(selection, context);
    this.deleteOptionProvider = deleteOptionProvider;
    this.fileSelector = fileSelector;
    selection.addListener(this);
  }

  protected boolean isAvailable(@NotNull RevisionSelection selection)
  {
    if (selection.getFileSelection().containsAnyStatus(skipStates))
      return true;

    NodeSummary summary = selection.getSelectedDirectories();

    DirectoryInfo info = summary.getSingleInfo();
    if (info == null)
      return false;

    RepoItem item = info.resolve(true);
    // For the repository root, every selected status must be a scanned submodule.
    if (item.getPath().isRoot())
      return summary.allStatusesIn(StatusType.of(StatusType.SUBMODULE_SCANNED));

    return summary.containsAnyStatus(removeStates);
  }

  protected void runRemove(@NotNull RevisionSelection selection)
  {
    DirectoryInfo info = selection.getSelectedDirectories().getSingleInfo();
    if (info != null)
    {
      RepoItem item = info.resolve(true);
      StatusType status = info.getStatus();
      // Untracked or ignored directories are deleted from disk after confirmation
      if (status == StatusType.IGNORED || status == StatusType.UNTRACKED)
      {
        if (!Dialogs.askYesNo(RemoveTexts.getRemoveLabel(), RemoveTexts.getUntrackedDirPrompt(item.getFile().getAbsolutePath()),
          RemoveTexts.getDeleteWarning(), RemoveTexts.getConfirmLabel(), true, context.getParentWindow()))
          return;

        context.getRepository().execute(new RemoveFilesCommand(Collections.singletonList(item), true), new PrefixLineFilter("Remove"));

        return;
      }

      PairFilter filter;
      KindSet kinds;

      // Submodule entries are removed from the index only, with no pair filter.
      if (StatusType.isSubmoduleRelated(status))
      {
        filter = PairFilter.EMPTY;
        kinds = KindSet.INDEX_ONLY;
      }
      else
      {
        filter = new PairFilter(skipStates, null, false);
        kinds = KindSet.ALL;
      }

      context.getRepository().execute(new RemoveFilesOperation(this, filter, kinds, item, selection));
    }
    else
    {
      PairFilter pairFilter = new PairFilter(skipStates, null, false);
      // With no single directory selected, only changes in the skip states enter the set.
      ChangeSet changes = ChangeSet.fromQuery(selection.getFileSelection(), pairFilter);
      removeFiles(changes);
    }
  }

  void removeFiles(ChangeSet changeSet)
  {
    // If nothing is in the skip states, only a message is shown, with no dialog and no command.
    if (changeSet.isEmpty())
    {
      Dialogs.showMessageDefault(RemoveTexts.getRemoveLabel(), "There is nothing to remove.",
        "No file which could be removed from Git control could be found.", context.getParentWindow());
      return;
    }

    RemoveFilesDialog dialog = new RemoveFilesDialog(changeSet, deleteOptionProvider.getDeleteOption());
    dialog.setFrameState(fileSelector);
    if (!Dialogs.showDialog(dialog, context.getParentWindow()))
      return;

    FileEntryMap files = dialog.getSelectedFiles();

    // The delete flag comes from the dialog's checkbox as it was on confirmation.
    context.getRepository().execute(new RemoveFilesCommand(files.getEntries(), dialog.isKeepLocalFiles()), new PrefixLineFilter("Remove"));
  }

  protected void performWith(ActionCondition target)
  {
    runRemove((RevisionSelection) target);
  }

  protected boolean evaluate(ActionCondition target)
  {
    return isAvailable((RevisionSelection) target);
  }
}
