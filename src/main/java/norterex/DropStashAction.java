/*
 * Picking goes through ApplyStashAction's StashListing job, which calls back chosen with the stash
 * id; the confirmation is asked there, and only a yes starts a second job, DropOperation, which
 * runs dropStash for that id on the selected node.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Drops a stash of the single selected working tree after the user has picked it and confirmed.
 */
public final class DropStashAction extends RepositoryAction
{
  public DropStashAction(RevisionSelection selection, RepositoryActionContext context, DateFormatSettings dateFormatSettings)
  {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getSingleNode() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    final RepositoryNode node = ((RevisionSelection) condition).getSingleNode();
    // The selection is read again, since it may have changed after evaluate; without a node
    // nothing happens.
    if (node == null)
      return;
    context.getRepository().execute(new ApplyStashAction.StashListing(node, new ApplyStashAction.StashChoice()
    {
      public void chosen(@NotNull CommitId stash, @NotNull ApplyStashAction.StashChooser chooser)
      {
        if (!Dialogs.askYesNo(StashStrings.dropStashTitle(), "Do you really want to drop the selected stash?",
          "A dropped stash can't be restored.", StashStrings.dropStashTitle(), false, context.getParentWindow()))
          return;
        context.getRepository().execute(new DropOperation(node, stash), new PrefixLineFilter(StashStrings.dropStashTitle()));
      }
    }, StashStrings.dropStashTitle(), null, null));
  }

  private static final class DropOperation extends SingleKeyExecutor
  {
    private final CommitId stash;

    /**
     * The node is passed in as the root locator of this single-key job.
     */
    DropOperation(RootedFileLocator root, CommitId stash)
    {
      super(root);
      this.stash = stash;
    }

    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull CommandResultHandler handler, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      // The item is not used; only the chosen stash id goes to the process runner.
      context.createProcessRunner().dropStash(stash, listener);
    }
  }
}
