package norterex;

import org.jetbrains.annotations.NotNull;

final class UndoLastCommitOperation extends SingleKeyExecutor
{
  /**
   * Commit message history; the execute parameter of the same name hides this field.
   */
  private final CommitMessageHistory listener;

  public UndoLastCommitOperation(RepositoryNode entry, CommitMessageHistory listener)
  {
    super(entry);
    this.listener = listener;
  }

  protected void executeEntry(@NotNull RepoItem entry, @NotNull RepositorySession repo, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler,
                              @NotNull StatusSink cancelToken, @NotNull JobOptions monitor) throws BaseException
  {
    logger.info("Undo Last Commit " + entry);

    // The message is read before the undo, then the whole entry is refreshed.
    String message = repo.getStatus().getHeadCommitMessage();
    repo.createAction().run(listener);
    handler.handle(entry, Depth.INFINITY);
    // The undone commit's message becomes the current commit message again
    if (message != null)
      this.listener.setCurrent(message);
  }
}
