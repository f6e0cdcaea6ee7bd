/*
 * Builds one edit task per repository item in a list and bundles them into a single result that is
 * applied later on the parent window.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OpenRemotesAction implements CommandRunner {

  private final CompareOpener fileOpener;
  private final List urls;

  public OpenRemotesAction(@NotNull List urls, @NotNull CompareOpener fileOpener) {
    this.urls = urls;
    this.fileOpener = fileOpener;
  }

  public TaskResult run(@NotNull RepositorySessionFactory repositoryProvider,
      @NotNull StatusSink jobContext, @NotNull JobOptions jobOptions, @NotNull ParentWindow parentWindow)
      throws BaseException {

    logger.info("Open " + urls);

    List tasks = new ArrayList();

    // Each item is checked for cancellation before its task is built. Items for which the opener
    // returns null are dropped, so the result may hold fewer tasks than there are urls.
    for (RepoItem repoItem : (Iterable<RepoItem>)new CancellableIterable(urls, jobContext)) {
      OperationCancelledException.checkCancelled(jobOptions);

      TaskResult task = fileOpener.createEditTask(repoItem, parentWindow);
      if (task != null) {
        tasks.add(task);
      }
    }

    return new OpenRemotesResult(this, tasks);
  }
}
