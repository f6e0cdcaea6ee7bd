/*
 * Output handler for pull commands that ignores the not-up-to-date rebase refusal line and
 * supplies a conflict message when a merge fails.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

class PullErrorHandler extends OutputHandler {
  final PullPlan plan;

  PullErrorHandler(PullPlan plan,
      CommandOutputListener statusListener, ProgressPrefixMatcher... matchers) {
    super(statusListener, matchers);
    this.plan = plan;
  }

  @Override
  protected boolean isIgnoredError(String line) {
    return line.equals("refusing to pull with rebase: your working tree is not up-to-date");
  }

  @Override
  @Nullable
  public String getErrorMessage(int errorCode) {
    // A message from the base handler wins. Otherwise exit code 1 maps to the conflict text only
    // when the plan is not rebasing, and every other case yields null.
    String message = super.getErrorMessage(errorCode);
    if (message != null) {
      return message;
    }

    if (errorCode == 1) {
      if (plan.mergeMode != MergeType.REBASE) {
        return "Merging the remote changes failed with conflicts.";
      }
    }

    return null;
  }
}
