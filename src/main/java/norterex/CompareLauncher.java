/*
 * Picks which comparison to open for a file from its content state and index status, then builds
 * the matching compare task and hands it to the command acceptor. Only a changed file with a
 * MODIFIED status asks the user through a dialog; every other case is chosen without asking.
 */
package norterex;

public final class CompareLauncher {
  private final CompareFactory compareFactory;
  private final ConflictChecker conflictChecker;
  private final ParentWindow parentWindow;
  private final CommandAcceptor commandRegistrar;

  public CompareLauncher(CompareFactory compareFactory, ConflictChecker conflictChecker,
                         ParentWindow parentWindow, CommandAcceptor commandRegistrar) {
    this.compareFactory = compareFactory;
    this.conflictChecker = conflictChecker;
    this.parentWindow = parentWindow;
    this.commandRegistrar = commandRegistrar;
  }

  public void launch(FileMetadata file) {
    RepoItem item = file.resolve(true);

    WorkingTreeState contentState = file.getContentType();
    // Staged is taken from the working tree content state, not from the index status.
    boolean isStaged = WorkingTreeState.isChanged(contentState);

    IndexStatus conflictState = file.getChangeType();
    // isConflict means MODIFIED, which is also one of the four statuses that isAdded accepts.
    boolean isAdded = conflictState == IndexStatus.ADDED || conflictState == IndexStatus.UNCHANGED || conflictState == IndexStatus.MODIFIED || conflictState == IndexStatus.REMOVED;
    boolean isConflict = conflictState == IndexStatus.MODIFIED;

    // a conflicted file must have a state in index
    if (!isAdded)
      Assert.isTrue(!isConflict);

    ComparisonType type;
    // Example: a changed content state with MODIFIED status opens the options dialog; cancelling
    // it returns without launching any comparison.
    if (isStaged && isConflict) {
      ConflictSolverOptionsPanel optionsPanel = new ConflictSolverOptionsPanel();
      if (!Dialogs.showDialog(optionsPanel, parentWindow))
        return;

      type = optionsPanel.getSelectedOption();
    }
    else if (isStaged && isAdded) {
      type = ComparisonType.WORKING_TREE_VS_INDEX;
    }
    else if (isConflict && !conflictChecker.hasConflicts()) {
      type = ComparisonType.INDEX_VS_HEAD;
    }
    else {
      type = ComparisonType.WORKING_TREE_VS_HEAD;
    }

    launchCompare(item, type);
  }

  /**
   * Any comparison type other than the three handled here throws UnexpectedStateException.
   */
  public void launchCompare(RepoItem item, ComparisonType type) {
    CompareTask task;
    if (type == ComparisonType.WORKING_TREE_VS_INDEX)
      task = new CompareWorkingTreeWithIndex(item, compareFactory);
    else if (type == ComparisonType.WORKING_TREE_VS_HEAD)
      task = new CompareWorkingTreeWithHead(item, compareFactory);
    else if (type == ComparisonType.INDEX_VS_HEAD)
      task = new CompareIndexWithHead(item, compareFactory);
    else
      throw new UnexpectedStateException();

    commandRegistrar.execute(task);
  }
}
