/*
 * Enablement is decided on each selection change by evaluate; performWith splits the selection
 * into files to revert and files newly added to the Index, asks one confirmation for both, and
 * then runs up to two repository jobs, unstaging the added files before the others are checked
 * out. Each job is a DiscardOperation whose flag picks the git call.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Discards the local changes of the selected files, or of a single selected directory, after
 * confirmation: staged and unstaged changes are reverted to the HEAD state (git checkout HEAD).
 * Selected files added to the Index, which HEAD lacks, are only unstaged. Untracked files are left
 * alone.
 */
public final class DiscardAction extends RepositoryAction
{
  private static final Set changedIndexStates = IndexStatus.setOf(IndexStatus.ADDED, IndexStatus.MODIFIED, IndexStatus.REMOVED);
  private static final Set changedWorkTreeStates = WorkingTreeState.setOf(WorkingTreeState.MODIFIED, WorkingTreeState.MISSING, WorkingTreeState.AS_HEAD, WorkingTreeState.AS_INDEX);
  /**
   * Matches entries whose Index state is ADDED; its work-tree set is left null.
   */
  private static final PairFilter addedFilter = new PairFilter(IndexStatus.setOf(IndexStatus.ADDED), null, false);

  public DiscardAction(RevisionSelection selection, ProjectActionContext projectContext, NorteRexContext application, FrameState dialogState,
                       CompareLauncher compareLauncher, RepositoryActionContext context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  /**
   * With files selected, it is enabled if any file has a changed Index state or all of them have a
   * changed work-tree state; otherwise hasSingleInfo of the selected directories decides.
   */
  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    NodeGroup files = selection.getFileSelection();
    if (files.isNotEmpty())
      return files.containsAnyStatus(changedIndexStates) || files.allStatusesIn(changedWorkTreeStates);
    return selection.getSelectedDirectories().hasSingleInfo();
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    final PairFilter changed = new PairFilter(changedIndexStates, changedWorkTreeStates, false);
    // Added entries are filtered out here, so they are only unstaged below and are never checked
    // out.
    List items = StageChangesAction.collectItems(selection, new PairPredicate()
    {
      public boolean matches(FileStatusInfo info, WorkingTreeStatus status)
      {
        return changed.matches(info, status) && !addedFilter.matches(info, status);
      }
    });
    // Added files are only looked for when files are selected; a directory selection reverts
    // changed entries alone.
    List added = selection.getFileSelection().isNotEmpty() ? StageChangesAction.collectItems(selection, addedFilter) : Collections.emptyList();
    if (items.isEmpty() && added.isEmpty())
    {
      Dialogs.showMessageDefault(DiscardTexts.getShortDiscardLabel(), "There are no local changes to discard.", null, context.getParentWindow());
      return;
    }
    int count = items.size() + added.size();
    // Example: two changed files and one added file give count 3 and the plural text; a total of
    // one names the single item, taken from whichever list holds it.
    String text = count == 1
      ? "Do you really want to discard the local changes of '" + ((RepoItem) (items.isEmpty() ? added : items).get(0)).getDisplayName() + "'?"
      : "Do you really want to discard the local changes of " + count + " files?";
    if (!Dialogs.askYesNo(DiscardTexts.getShortDiscardLabel(), text, "Staged and unstaged changes are lost; they can't be restored.",
      DiscardTexts.getShortDiscardLabel(), false, context.getParentWindow()))
      return;
    // The added files are unstaged in a job of their own, before the checkout job.
    if (!added.isEmpty())
      context.getRepository().execute(new DiscardOperation(added, true), new PrefixLineFilter(DiscardTexts.getShortDiscardLabel()));
    if (!items.isEmpty())
      context.getRepository().execute(new DiscardOperation(items, false), new PrefixLineFilter(DiscardTexts.getShortDiscardLabel()));
  }

  private static final class DiscardOperation extends TargetGroupingExecutor
  {
    private final boolean unstage;

    DiscardOperation(List items, boolean unstage)
    {
      super(items);
      this.unstage = unstage;
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull ResultWriter writer, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      // Unstaging goes through removeFiles; otherwise checkoutFiles runs for the paths.
      if (unstage)
        context.createGitOperations().removeFiles(paths, listener, new ReporterAdapter(jobContext));
      else
        context.createGitOperations().checkoutFiles(paths, true, listener, new ReporterAdapter(jobContext));
      // After either call, the paths are written to the result writer at infinite depth.
      writer.writeAll(paths, Depth.INFINITY);
    }
  }
}
