/*
 * Background task that prepares undoing the last commit of one repository node. It opens a session
 * for the node, reads the head commit and walks the log to see whether that commit was pushed. It
 * returns a SaveStashCommand carrying the confirmation text and details. The session is closed
 * whatever the outcome.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class UndoCommitTask implements CommandRunner
{
  final CommitContext undoSource;
  final RepositoryNode target;
  final Batchable context;
  final CommandAcceptor progressSink;

  public UndoCommitTask(CommitContext undoSource, RepositoryNode target, Batchable context,
                        RepositoryActionContext repositoryContext)
  {
    this.undoSource = undoSource;
    this.target = target;
    this.context = context;
    progressSink = repositoryContext.getRepository();
  }

  public TaskResult run(@NotNull RepositorySessionFactory factory, @NotNull StatusSink cancelToken, @NotNull JobOptions monitor, @NotNull ParentWindow parent)
    throws BaseException
  {
    logger.info("Undo last commit " + target.toRef());

    RepositorySession repoContext = factory.createProvider(target);
    try
    {
      return undoLastCommit(repoContext, parent);
    }
    finally
    {
      repoContext.close();
    }
  }

  private TaskResult undoLastCommit(RepositorySession repoContext, ParentWindow parent) throws BaseException
  {
    RepositoryHandler handler = repoContext.createRepositoryHandler();
    GitRepository gitRepo = repoContext.getStatus();

    CommitId head = gitRepo.getHead();
    if (head == null)
    {
      Dialogs.showMessageDefault(UndoTexts.getActionName(), UndoTexts.getCantUndoMessage(),
        UndoTexts.getNoCommitMessage(), parent);
      // With no head commit the user is told and null is returned, so no follow-up result is
      // produced.
      return null;
    }

    CommitData info = gitRepo.getCommitInfo(head);
    Assert.check(info);

    // A one-element array, so the matcher can set the flag from inside the walk.
    final boolean[] pushedFlag = new boolean[]{false};

    // Flags the head commit as pushed if it is found by the walk
    handler.merge(new LogRequest(), new PushedCommitMatcher(this, info, pushedFlag));

    boolean pushed = pushedFlag[0];
    String confirmMessage = UndoTexts.getConfirmMessage(pushed);
    // The commit date is formatted with the date and time format from the commit context's
    // settings.
    String details = UndoTexts.buildCommitDetails(info, pushed, undoSource.getSettings2().getDateTimeFormat());

    return new SaveStashCommand(this, confirmMessage, details, pushed);
  }
}
