/*
 * Follow-up step that RefreshJob.execute hands to RepositoryRoot.refreshLocal. When the job has an
 * indexer, it logs refresh statistics timed from startTime, opens a session on the repository's
 * root node, runs a git refresh in it and closes the session in all cases, then pauses half a
 * second. A job without an indexer makes the whole run a no-op.
 */
package norterex;

class IndexForcingTask implements Runnable {
  final long startTime;
  final RefreshJob job;
  
  IndexForcingTask(RefreshJob job, long startTime) {
    this.job = job;
    this.startTime = startTime;
  }
  
  @Override
  public void run() {
    if (job.indexer != null) {
      job.logRefreshStats(startTime);
    }
    if (job.indexer != null) {
      job.LOG.debug("Forcing index refresh");
      RepositorySession context = job.indexer.createProvider(((DirectoryInfo) job.repository.getRootItem()).getRepositoryNode());
      try {
        GitOperations operations = context.createGitOperations();
        try {
          operations.refresh();
        } catch (OperationCancelledException e) {
        } catch (BaseException e) {
          // The error is shown only when the job has an error sink; OperationCancelledException is ignored
          // entirely.
          if (job.errorSink != null) {
            ErrorReporter.showGitError("Refreshing failed.", e, job.errorSink);
          }
        }
        job.LOG.debug(" Forced index refresh finished");
      } finally {
        context.close();
      }
      // The pause comes after the session is closed, so closing is not delayed by it.
      ThreadUtil.sleepSeconds(0.5);
    }
  }
}
