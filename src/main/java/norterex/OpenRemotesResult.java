/*
 * Result of OpenRemotesAction that, when applied, applies each collected edit task to the same
 * parent window in list order.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class OpenRemotesResult implements TaskResult {

  final List results;
  final OpenRemotesAction owner;

  OpenRemotesResult(OpenRemotesAction owner, List results) {
    this.owner = owner;
    this.results = results;
  }

  public void apply(@NotNull ParentWindow parentWindow) {
    for (TaskResult result : (List<TaskResult>)results) {
      result.apply(parentWindow);
    }
  }
}
