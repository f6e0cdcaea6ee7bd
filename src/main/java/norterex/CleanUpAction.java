/*
 * Offers a repository clean-up for the one selected working tree. The action listens to the
 * selection and is enabled only while getSingleNode yields a node. Running it asks for
 * confirmation naming the repository's absolute path, then queues a single-root operation whose
 * output goes through a PrefixLineFilter named after the action.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Cleans up the repository of the single selected working tree (git gc) after confirmation.
 */
public final class CleanUpAction extends RepositoryAction
{
  private final ParentWindow parent;

  public CleanUpAction(RevisionSelection selection, ParentWindow parent, RepositoryActionContext context)
  {
    super(selection, context);
    this.parent = parent;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getSingleNode() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RepositoryNode node = ((RevisionSelection) condition).getSingleNode();
    // A null node ends the action without showing a dialog.
    if (node == null)
      return;
    if (!Dialogs.askYesNo(CleanUpInfo.getName(), "Do you want to clean up the repository '" + node.getRoot().getAbsolutePath() + "'?",
      "Unneeded files are removed and the repository database is optimized. This may take a while.", CleanUpInfo.getName(), true, parent))
      return;
    context.getRepository().execute(new GarbageCollectOperation(node), new PrefixLineFilter(CleanUpInfo.getName()));
  }

  private static final class GarbageCollectOperation extends SingleKeyExecutor
  {
    GarbageCollectOperation(RootedFileLocator root)
    {
      super(root);
    }

    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull CommandResultHandler handler, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      // Both flags are passed as false, and progress goes to the job's status sink through the
      // adapter; the handler and options arguments are not used here.
      context.createActionHandler().run(false, false, listener, new ReporterAdapter(jobContext));
    }
  }
}
