package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Show Changes: compares the single selected file through the compare launcher, which picks the
 * file states to compare.
 */
public final class ResolveConflictAction extends RepositoryAction
{
  private final CompareLauncher compareLauncher;

  public ResolveConflictAction(RevisionSelection selection, CompareLauncher compareLauncher, RepositoryActionContext context)
  {
    super(selection, context);
    this.compareLauncher = compareLauncher;
    selection.addListener(this);
  }

  /**
   * Untracked, ignored and missing files have no two states to compare.
   */
  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    NodeGroup files = ((RevisionSelection) condition).getFileSelection();
    return files.hasSingle() && files.noStatusIn(WorkingTreeState.setOf(WorkingTreeState.UNTRACKED, WorkingTreeState.IGNORED, WorkingTreeState.MISSING));
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    FileMetadata file = ((RevisionSelection) condition).getFileSelection().getSingleNodeOrNull();
    if (file != null)
      compareLauncher.launch(file);
  }
}
