package norterex;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves the selected conflicting files by taking either side: the working tree gets "ours" or
 * "theirs" and is staged.
 */
public final class ResolveConflictAction extends RepositoryAction
{
  private static final Set conflictStates = StatusType2.setOf(StatusType2.CONFLICTED);

  public ResolveConflictAction(RevisionSelection selection, CompareLauncher compareLauncher, RepositoryContext2 context)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull Condition3 condition)
  {
    return ((RevisionSelection) condition).getFileSelection().containsAnyStatus(conflictStates);
  }

  /**
   * Allow takes our version, deny their version; cancel stops.
   */
  protected void performWith(@NotNull Condition3 condition)
  {
    RevisionSelection selection = (RevisionSelection) condition;
    List items = StageChangesAction.collectItems(selection, new PairFilter(conflictStates, null, false));
    if (items.isEmpty())
      return;
    int choice = Dialogs.askChoice(ConflictStrings.localizedResolveLabel(), "Which version do you want to keep for the selected conflicting files?",
      "The chosen version replaces the working tree file and is staged.", "Ours", "Theirs", true, context.getParentWindow());
    if (choice != 8 && choice != 4)
      return;
    MergeSide side = choice == 8 ? MergeSide.ours : MergeSide.theirs;
    context.getRepository().execute(new TakeSideOperation(items, side), new PrefixLineFilter(ConflictStrings.localizedResolveLabel()));
  }

  private static final class TakeSideOperation extends TargetGroupingExecutor
  {
    private final MergeSide side;

    TakeSideOperation(List items, MergeSide side)
    {
      super(items);
      this.side = side;
    }

    protected void executeGroup(@NotNull List paths, @NotNull RepositoryContext3 context, @NotNull StatusListener2 listener,
                                @NotNull ResultWriter writer, @NotNull JobContext2 jobContext, @NotNull JobOptions options) throws BaseException
    {
      ReporterAdapter progress = new ReporterAdapter(jobContext);
      GitOperations operations = context.createGitOperations();
      operations.resetFiles(paths, side, listener, progress);
      operations.add(paths, listener, progress);
      writer.writeAll(paths, Depth.INFINITY);
    }
  }
}
