/*
 * Undo-last-commit action, available when exactly one repository node is selected. It stops if the
 * empty-node check fails. Otherwise it runs UndoCommitTask in the background with the node, the
 * selection and the context.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class UndoLastCommitAction extends RepositoryAction
{
  private final CommitContext undoSource;

  public UndoLastCommitAction(RevisionSelection selection, CommitContext undoSource, RepositoryActionContext context)
  {
    super(selection, context);
    this.undoSource = undoSource;
    selection.addListener(this);
  }

  protected boolean isAvailable(@NotNull RevisionSelection selection)
  {
    return selection.getSingleNode() != null;
  }

  protected void performUndo(@NotNull RevisionSelection selection)
  {
    RepositoryNode rootEntry = selection.getSingleNode();
    if (!checkNotEmpty(rootEntry, UndoTexts.getActionName(), context.getParentWindow()))
      return;

    context.getRepository().execute(new UndoCommitTask(undoSource, rootEntry, selection, context));
  }

  protected void performWith(ActionCondition target)
  {
    performUndo((RevisionSelection) target);
  }

  protected boolean evaluate(ActionCondition target)
  {
    return isAvailable((RevisionSelection) target);
  }
}
