/*
 * The result of a successful generic connection check; applying it reports the checked URL to the
 * task's listener as the chosen repository.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LocalConnectedResult implements TaskResult {

  final ConnectionCheckTask task;

  LocalConnectedResult(ConnectionCheckTask task) {
    this.task = task;
  }

  public void apply(@NotNull ParentWindow parent) {
    task.listener.onRepositoryChosen(task.repo);
  }

}
