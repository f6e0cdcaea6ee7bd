package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Discards the local changes of the selected files, or of a single selected directory, after
 * confirmation: staged and unstaged changes are reverted to the HEAD state (git checkout HEAD).
 * Untracked files are left alone.
 */
public final class DiscardAction extends RepositoryAction
{
  private static final Set changedIndexStates = StatusType2.setOf(StatusType2.ADDED, StatusType2.MODIFIED, StatusType2.REMOVED);
  private static final Set changedWorkTreeStates = StatusType3.setOf(StatusType3.MODIFIED, StatusType3.MISSING, StatusType3.AS_HEAD, StatusType3.AS_INDEX);

  public DiscardAction(RevisionSelection selection, ProjectContext2 projectContext, NorteRexContext application, FrameState dialogState,
                       CompareLauncher compareLauncher, RepositoryContext2 context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull Condition3 condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    NodeGroup files = selection.getFileSelection();
    if (files.isNotEmpty())
      return files.containsAnyStatus(changedIndexStates) || files.allStatusesIn(changedWorkTreeStates);
    return selection.getSelectedDirectories().hasSingleInfo();
  }

  protected void performWith(@NotNull Condition3 condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    List items = StageChangesAction.collectItems(selection, new PairFilter(changedIndexStates, changedWorkTreeStates, false));
    if (items.isEmpty())
    {
      Dialogs.showMessageDefault(DiscardTexts.getShortDiscardLabel(), "There are no local changes to discard.", null, context.getParentWindow());
      return;
    }
    String text = items.size() == 1
      ? "Do you really want to discard the local changes of '" + ((RepoItem) items.get(0)).getDisplayName() + "'?"
      : "Do you really want to discard the local changes of " + items.size() + " files?";
    if (!Dialogs.askYesNo(DiscardTexts.getShortDiscardLabel(), text, "Staged and unstaged changes are lost; they can't be restored.",
      DiscardTexts.getShortDiscardLabel(), false, context.getParentWindow()))
      return;
    context.getRepository().execute(new DiscardOperation(items), new PrefixLineFilter(DiscardTexts.getShortDiscardLabel()));
  }

  private static final class DiscardOperation extends TargetGroupingExecutor
  {
    DiscardOperation(List items)
    {
      super(items);
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositoryContext3 context, @NotNull StatusListener2 listener,
                                @NotNull ResultWriter writer, @NotNull JobContext2 jobContext, @NotNull JobOptions options) throws BaseException
    {
      context.createGitOperations().checkoutFiles(paths, true, listener, new ReporterAdapter(jobContext));
      writer.writeAll(paths, Depth.INFINITY);
    }
  }
}
