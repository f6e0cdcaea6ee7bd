/*
 * Runnable that passes a set of repositories to the owning task's
 * ProjectRefreshListener.refreshRepositories, run through PushableCommitsTask's executor.
 */
package norterex;

import java.util.Set;

class ApplyFilesTask implements Runnable {
  final Set files;
  final PushableCommitsTask task;
  
  ApplyFilesTask(PushableCommitsTask task, Set files) {
    this.task = task;
    this.files = files;
  }

  @Override
  public void run() {
    task.refresher.refreshRepositories(files);
  }
}
