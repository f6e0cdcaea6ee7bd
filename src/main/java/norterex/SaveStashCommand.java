package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Asks whether to undo the head commit and, when confirmed, runs the undo.
 */
final class SaveStashCommand implements TaskResult
{
  private final UndoCommitTask owner;
  private final String confirmMessage;
  private final String details;
  private final boolean pushed;

  SaveStashCommand(UndoCommitTask owner, String confirmMessage, String details, boolean pushed)
  {
    this.owner = owner;
    this.confirmMessage = confirmMessage;
    this.details = details;
    this.pushed = pushed;
  }

  public void apply(@NotNull ParentWindow parentWindow)
  {
    // An already pushed commit is asked about as a warning rather than a question.
    if (!Dialogs.askYesNo(UndoTexts.getActionName(), confirmMessage, details, UndoTexts.getUndoButtonText(), !pushed, parentWindow))
      return;

    owner.progressSink.execute(new UndoLastCommitOperation(owner.target, owner.undoSource.getHistory()),
      new PrefixLineFilter(UndoTexts.getActionName()));
  }
}
