/*
 * Enablement and execution both go through the single node of the revision selection: evaluate
 * enables the action only when there is one, and performWith builds a ManageRemotesDialog for that
 * node, hands it the shared frame state and shows it over the context's parent window.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the remotes dialog of the single selected working tree, where remotes are added and
 * deleted.
 */
public final class RemoteTrackingAction extends RepositoryAction
{
  private final FrameState dialogState;
  private final RepositorySessionFactory sessionProvider;
  private final TaskExecutor executor;

  public RemoteTrackingAction(RevisionSelection selection, FrameState dialogState, RepositorySessionFactory sessionProvider, TaskExecutor executor,
                              RepositoryActionContext context)
  {
    super(selection, context);
    this.dialogState = dialogState;
    this.sessionProvider = sessionProvider;
    this.executor = executor;
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getSingleNode() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    RepositoryNode node = ((RevisionSelection) condition).getSingleNode();
    // The selection may have changed since evaluate ran, so no node means nothing is opened.
    if (node == null)
      return;
    ManageRemotesDialog dialog = new ManageRemotesDialog(node, sessionProvider, executor, context.getParentWindow());
    dialog.setFrameState(dialogState);
    Dialogs.showDialog(dialog, context.getParentWindow());
  }
}
