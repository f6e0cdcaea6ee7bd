/*
 * Runs repository refresh jobs one after another on a single background thread fed by a shared
 * queue. enqueue builds a RefreshJob, places forced jobs ahead of the rest and wakes the thread;
 * run takes the head job, merging every queued plain job of the same repository into one, executes
 * it, and after a failure discards that repository's remaining queued jobs. The queue monitor
 * guards the queue, plainJobs and stopped, and every write to currentJob; busyListener hears only
 * idle/busy transitions. refresh bypasses the queue and runs a job on the caller's thread.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ProjectRefresher extends Thread implements RefreshService, ProjectLifecycle {
  private static final AppLogger LOG = LoggerFactory.getLogger("norterex.refresh");
  private final List queue;
  /**
   * Queued jobs that may be merged: not forced, no indexer, no callback and no error reporting. A
   * job must leave this set whenever a plain job leaves the queue, which each removal below does.
   */
  private final Set plainJobs;
  private final TaskGroup suspender;
  private final RefreshingStatusBar busyListener;
  private final RepositorySessionFactory indexer;
  private final ParentWindow errorSink;
  private RefreshJob currentJob;
  private boolean stopped;

  public ProjectRefresher(RefreshingStatusBar busyListener, RepositorySessionFactory indexer, ParentWindow errorSink) {
    super("Project-Refresher");
    this.queue = new ArrayList();
    this.plainJobs = new HashSet();
    this.suspender = new TaskGroup();
    this.busyListener = busyListener;
    this.indexer = indexer;
    this.errorSink = errorSink;
    // start() comes last so the worker thread sees every field already assigned.
    start();
  }

  public void refresh(RepositoryRoot repository, Collection items) throws BaseException {
    // Runs synchronously on the caller's thread with no suspender, independent of the worker
    // queue; failures reach the caller as BaseException.
    createJob(repository, items, false, null, null, null, null).execute(JobContexts.createDefault());
  }

  /**
   * Items whose locator is not a RepositoryNode are ignored; others queue a plain refresh of just
   * that resolved path at depth EMPTY.
   */
  public void onChanged(RepoItem item) {
    RootedFileLocator locator = item.getRepo();
    if (locator instanceof RepositoryNode) {
      RepositoryNode repoNode = (RepositoryNode) locator;
      RepositoryRoot repo = repoNode.getRepository();
      Assert.notNull(repo);
      refreshNow(repo, Collections.singletonList(new PathState(repoNode.resolvePath(item.getPath()), Depth.EMPTY)));
    }
  }

  public void onIdle() {
  }

  /**
   * Pauses the TaskGroup that every queued job is created with; jobs run through refresh have no
   * suspender and are unaffected.
   */
  public void pause(Runnable runnable) {
    suspender.pause();
  }

  public void resume(Runnable runnable) {
    suspender.resume();
  }

  @Override
  public void run() {
    while (true) {
      List list = new ArrayList();
      RefreshJob job;
      synchronized (queue) {
        // The worker returns only when stopped and the queue is empty, so jobs queued before
        // shutdown still run.
        while (queue.isEmpty()) {
          if (stopped) {
            return;
          }
          try {
            // Clearing the current job before each wait reports idle; an interrupt or spurious
            // wakeup loops back here without re-notifying, since setCurrentJob signals only
            // transitions.
            setCurrentJob(null);
            queue.wait();
          } catch (InterruptedException e) {
          }
        }
        RefreshJob first = (RefreshJob) queue.get(0);
        // Only plain jobs are merged; forced jobs and jobs with an indexer, callback or error sink
        // run alone. For example,
        // pending jobs for one repository with paths {a}, {b} and {c} become one job for {a, b,
        // c}. The merged job has no callback or error sink.
        if (plainJobs.contains(first)) {
          // Merge all pending jobs of the same repository into a single job.
          RepositoryRoot repo = first.getRepository();
          Iterator iterator = queue.iterator();
          while (iterator.hasNext()) {
            RefreshJob other = (RefreshJob) iterator.next();
            if (other.getRepository() != repo || !plainJobs.contains(other)) {
              continue;
            }
            iterator.remove();
            plainJobs.remove(other);
            list.addAll(other.getPaths());
          }
          // The merged paths pass through toPathStates again, so three jobs of 20 path states each
          // give 60 entries and collapse into one recursive refresh; the merged job keeps the
          // suspender.
          job = createJob(repo, list, false, null, null, suspender, null);
        } else {
          // A non-plain head job is taken alone, even when later jobs target the same repository.
          queue.remove(0);
          job = first;
        }
      }
      // Set outside the queue lock, so busyListener is told busy before execution starts.
      setCurrentJob(job);
      try {
        job.execute(JobContexts.createDefault());
      } catch (BaseException e) {
        LOG.error(e.getMessage(), e);
        // Every queued job of the failed job's repository is discarded, matched by identity,
        // forced and callback jobs included, so their callbacks never run.
        synchronized (queue) {
          Iterator failed = queue.iterator();
          while (failed.hasNext()) {
            RefreshJob pending = (RefreshJob) failed.next();
            if (pending.getRepository() == job.getRepository()) {
              failed.remove();
              plainJobs.remove(pending);
            }
          }
        }
      } catch (Throwable e) {
        Assert.fail(e);
      }
    }
  }

  /**
   * Queues a plain refresh of one path at the given depth.
   */
  public void refreshRevision(RepositoryRoot repository, RepoPath path, Depth depth) {
    enqueue(repository, Collections.singletonList(new PathState(path, depth)), false, false, false, null);
  }

  /**
   * Removes queued jobs of the repository and marks the running job cancelled if it targets the
   * same repository; the running job is only flagged, not stopped here.
   */
  public void cancelPending(RepositoryRoot repository) {
    synchronized (queue) {
      Iterator iterator = queue.iterator();
      while (iterator.hasNext()) {
        RefreshJob pending = (RefreshJob) iterator.next();
        if (pending.getRepository() == repository) {
          iterator.remove();
          plainJobs.remove(pending);
        }
      }
      if (currentJob != null && currentJob.getRepository() == repository) {
        currentJob.cancel();
      }
    }
  }

  public void enqueue(RepositoryRoot repository, Collection items, boolean forced, boolean useIndexer, boolean reportErrors, Runnable runnable) {
    synchronized (queue) {
      // A job counts as plain when it is not forced, ends up with no indexer, has no callback and
      // reportErrors is false; useIndexer with a null indexer therefore still yields a plain job.
      RefreshJob job = createJob(repository, items, forced, useIndexer ? indexer : null, runnable, suspender, reportErrors ? errorSink : null);
      if (!forced && job.getIndexer() == null && runnable == null && !reportErrors) {
        plainJobs.add(job);
      }
      if (forced) {
        // Forced jobs go behind the forced jobs already queued, ahead of all others.
        int i;
        // For example, with queue [F1, F2, P1] a new forced F3 stops at index 2, giving [F1, F2,
        // F3, P1].
        for (i = 0; i < queue.size() && ((RefreshJob) queue.get(i)).isForced(); i++) {
        }
        queue.add(i, job);
      } else {
        queue.add(job);
      }
      queue.notifyAll();
    }
  }

  /**
   * Sets the stop flag and wakes the worker; it still drains the queue first and the running job
   * is not cancelled.
   */
  public void shutdown() {
    synchronized (queue) {
      stopped = true;
      queue.notifyAll();
    }
  }

  private void refreshNow(RepositoryRoot repository, Collection items) {
    enqueue(repository, items, false, false, false, null);
  }

  private void setCurrentJob(RefreshJob job) {
    // Busy means a job is assigned; busyListener hears only changes, e.g. job to job makes no
    // call, null to job calls setBusy(true).
    boolean wasBusy = currentJob != null;
    boolean isBusy = job != null;
    synchronized (queue) {
      this.currentJob = job;
    }
    if (wasBusy == isBusy) {
      return;
    }
    busyListener.setBusy(isBusy);
  }

  private RefreshJob createJob(RepositoryRoot repository, Collection items, boolean forced, RepositorySessionFactory indexer, Runnable runnable, TaskGroup suspender, ParentWindow errorSink) {
    return new RefreshJob(repository, toPathStates(items), forced, indexer, suspender, runnable, errorSink);
  }

  /**
   * Zero or one item is copied as is, 51 or more collapse into a single recursive entry, and 2 to
   * 50 go through StateMap's mergeEntries and collapseRenames; so 51 paths become one entry while
   * 50 are still merged individually.
   */
  private static List toPathStates(Collection collection) {
    if (collection.size() <= 1) {
      return new ArrayList(collection);
    }
    // Large batches become one recursive refresh of their common ancestor.
    if (collection.size() > 50) {
      return Collections.singletonList(new PathState(RepoPathUtils.commonAncestor(PathState.pathsOf(collection)), Depth.INFINITY));
    }
    StateMap map = new StateMap();
    map.mergeEntries(collection);
    return map.collapseRenames();
  }
}
