/*
 * Task result that runs the task's onSuccess callback when applied to the parent window.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class VerifyOriginResult implements TaskResult {

  final VerifyOriginTask task;

  VerifyOriginResult(VerifyOriginTask task) {
    this.task = task;
  }

  public void apply(@NotNull ParentWindow parentWindow) {
    task.onSuccess.run();
  }
}
