/*
 * Cherry-picks a list of commits onto one repository entry, one after another. Before each pick, a
 * line with the commit message, the ref label and the commit name is appended to the current
 * commit message history. The loop stops at the first conflict or failure, and the finally block
 * refreshes the entry either way.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CherryPickAction extends SingleKeyExecutor {
    private final List commitIds;
    private final CommitMessageHistory output;
    private final Integer mainlineParent;
    private final String refName;

  public CherryPickAction(@NotNull RootedFileLocator store,
      @NotNull List commitIds, Integer mainlineParent, @NotNull Labeled ref, @NotNull HistoryProvider history) {
    super(store);
    this.commitIds = commitIds;
    this.mainlineParent = mainlineParent;
    output = history.getHistory();
    refName = ref.getLabel();
  }

  @Override
  protected void executeEntry(@NotNull RepoItem entry, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
    logger.debug("Cherry-picking " + entry + " (commitIds=" + commitIds + ")");
    try {
    GitOperations ops = context.createGitOperations();
    GitRepository statusCache = context.getStatus();
    Iterator iterator = commitIds.iterator();
    CommitId commitId;
    // Returns once every commit has been applied. The loop ends early when the index reports
    // conflicts after a pick, or when a pick fails without leaving conflicts.
    do {
        if (!iterator.hasNext()) {
        return;
      }
      commitId = (CommitId) iterator.next();

      CommitData commitInfo = statusCache.getCommitInfo(commitId);
      // Example: message "Fix", ref label "main" and commit name "abc" give the line "Fix (main
      // abc)" plus a newline.
      StringBuilder append = new StringBuilder()
              .append(commitInfo.getMessageWithoutNewline())
              .append(" (")
              .append(refName)
              .append(" ")
              .append(commitId.getName())
              .append(")\n");
      output.appendCurrent(append.toString());
      try {
        ops.applyStashIndex(commitId, mainlineParent, listener);
      } catch (CommandException ex) {
        // conflicts are detected by the index check below
        if (!statusCache.getIndex(true).hasConflicts()) {
          listener.onWarning("error:" + ex.getMessage());
          return;
        }
      }
    } while(!statusCache.getIndex(true).hasConflicts());
    // Reached only after a pick left conflicts. If commits remain, the text says not all could be
    // picked; otherwise it says cherry-picking failed. With three commits and a conflict on the
    // second, the first text is used.
    listener.onWarning("error:" + (iterator.hasNext()
              ? "Not all selected commits could be cherry-picked because of conflicts."
              : "Cherry-picking failed because of conflicts."));
    } finally {
        handler.handle(entry, Depth.INFINITY);
      }
  }
}
