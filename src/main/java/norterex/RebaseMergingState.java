/*
 * Result returned instead of a RebaseApplyResult when the repository is merging. Running it only
 * shows a warning titled with the rebase key, so no rebase dialog or command follows.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RebaseMergingState implements JobResult {
    final RebaseOperation owner;

    RebaseMergingState(RebaseOperation op) {
        this.owner = op;
    }

    public void execute(@NotNull ParentWindow parentWindow) {
        String title = RebaseInfo.getKey();
        Dialogs.showWarning(title, "Repository is in 'merging'-state.", "You can't perform a Rebase while repository is in 'merging'-state.", parentWindow);
    }
}
