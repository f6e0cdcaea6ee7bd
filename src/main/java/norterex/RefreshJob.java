/*
 * Represents one refresh request for a repository: the path states to refresh plus options for
 * forcing, indexing, a completion callback, error reporting and suspension. ProjectRefresher
 * queues, merges and runs these jobs; execute calls RepositoryRoot.refreshLocal, passing this job
 * twice and an IndexForcingTask as follow-up, then runs the callback on success. The cancelled
 * flag is synchronized because cancelPending sets it from another thread while the worker runs the
 * job.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class RefreshJob implements ProgressListener, RefreshFlags {
  static final AppLogger LOG = LoggerFactory.getLogger("norterex.model");
  final RepositoryRoot repository;
  private final Collection requests;
  private final boolean forced;
  final RepositorySessionFactory indexer;
  private final TaskGroup suspender;
  private final Runnable onFinished;
  final ParentWindow errorSink;
  private boolean cancelled;

  public RefreshJob(@NotNull RepositoryRoot repository, Collection requests, boolean forced, RepositorySessionFactory indexer, TaskGroup suspender, Runnable onFinished, ParentWindow errorSink) {
    if (repository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.repository = repository;
    this.requests = requests;
    this.forced = forced;
    this.indexer = indexer;
    this.suspender = suspender;
    this.onFinished = onFinished;
    this.errorSink = errorSink;
  }

  /**
   * onStart and onEnd bracket the work with begin and end on the suspender; jobs built by refresh
   * have none and skip both.
   */
  public void onStart() {
    if (suspender != null) {
      suspender.begin();
    }
  }

  public void onEnd() {
    if (suspender != null) {
      suspender.end();
    }
  }

  /**
   * True while the suspender is busy; always false without a suspender.
   */
  public boolean isInterrupted() {
    return suspender != null && suspender.isBusy();
  }

  public synchronized boolean isCancelled() {
    return cancelled;
  }

  public Collection getPaths() {
    return requests;
  }

  public RepositoryRoot getRepository() {
    return repository;
  }

  public boolean isForced() {
    return forced;
  }

  public RepositorySessionFactory getIndexer() {
    return indexer;
  }

  public synchronized void cancel() {
    cancelled = true;
  }

  public void execute(StatusSink progress) throws BaseException {
    try {
      long currentTimeMillis = System.currentTimeMillis();
      // The start time is taken before refreshLocal so IndexForcingTask can log the full duration.
      repository.refreshLocal(requests, new RefreshProgressForwarder(this, progress), this, this, new IndexForcingTask(this, currentTimeMillis));
      // The callback runs only when refreshLocal returns normally; both failure paths skip it.
      if (onFinished != null) {
        onFinished.run();
      }
      return;
    } catch (WrappedVcsException e) {
      // A WrappedVcsException ends the job quietly: no dialog, no callback and no exception to the
      // refresher.
      return;
    } catch (VcsException e) {
      String detail;
      // The detail comes only from a BaseException cause; any other cause leaves it null, and the
      // dialog then shows a generic text with the exception message, which String.valueOf turns
      // into "null" when absent.
      if (e.getCause() instanceof BaseException) {
        detail = ((BaseException) e.getCause()).getDetail();
      } else {
        detail = null;
      }
      if (errorSink != null) {
        if (detail != null) {
          Dialogs.showMessage("Refreshing", e.getMessage(), detail, errorSink);
        } else {
          Dialogs.showMessage("Refreshing", "Refreshing failed.", String.valueOf(e.getMessage()), errorSink);
        }
      }
      // Rethrown even after the dialog so the caller sees the failure; the refresher thread then
      // drops the pending jobs of this repository.
      throw new BaseException(e, detail);
    }
  }
  
  void logRefreshStats(long startTime) {
    // The end time is read before the repository scan, so the logged duration excludes the
    // counting; start 1000 and now 1240 logs "took 240 ms.".
    long currentTimeMillis = System.currentTimeMillis();
    Set files = new HashSet();
    Set directories = new HashSet();
    // RefreshStatsCollector asks for a recursive pass from the root, and the handler fills both
    // sets whose sizes are logged.
    repository.execute(new RefreshStatsCollector(this, files, directories));
    StringBuilder builder = new StringBuilder();
    builder.append("Refresh of ");
    builder.append(repository.getRoot());
    builder.append(" [files=");
    builder.append(files.size());
    builder.append(",directories=");
    builder.append(directories.size());
    builder.append("] for ");
    builder.append(requests);
    builder.append(" took ");
    builder.append(currentTimeMillis - startTime);
    builder.append(" ms.");
    LOG.info(builder.toString());
  }
}
