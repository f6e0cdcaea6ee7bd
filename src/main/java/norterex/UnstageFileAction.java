/*
 * Decides when unstaging is possible and runs it. evaluate enables the action for selected files
 * with a staged status, or for exactly one selected directory when no file is selected.
 * performWith collects the staged items, and UnstageOperation removes each group of paths from the
 * Index, with output lines prefixed by the short name.
 */
package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Removes the staged changes of the selected files, or of a single selected directory, from the
 * Index (git reset HEAD).
 */
public final class UnstageFileAction extends RepositoryAction
{
  /**
   * Index states that differ from HEAD.
   */
  private static final Set stagedStates = IndexStatus.setOf(IndexStatus.ADDED, IndexStatus.INTENT_TO_ADD, IndexStatus.MODIFIED, IndexStatus.REMOVED);

  public UnstageFileAction(RevisionSelection selection, FrameState dialogState, RepositoryActionContext context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    NodeGroup files = selection.getFileSelection();
    if (files.isNotEmpty())
      return files.containsAnyStatus(stagedStates);
    // A single directory enables the action even if nothing below it is staged; performWith then
    // finds no items and does nothing.
    return selection.getSelectedDirectories().hasSingleInfo();
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    List items = StageChangesAction.collectItems((RevisionSelection) condition, new PairFilter(stagedStates, null, false));
    if (items.isEmpty())
      return;
    context.getRepository().execute(new UnstageOperation(items), new PrefixLineFilter(UnstageTexts.getShortName()));
  }

  private static final class UnstageOperation extends TargetGroupingExecutor
  {
    UnstageOperation(List items)
    {
      super(items);
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      context.createGitOperations().removeFiles(paths, listener, new ReporterAdapter(jobContext));
      // Reports the unstaged paths with infinite depth, so a directory path covers everything
      // below it.
      writer.writeAll(paths, Depth.INFINITY);
    }
  }
}
