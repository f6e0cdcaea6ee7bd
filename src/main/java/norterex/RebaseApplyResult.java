/*
 * Second phase of a rebase started by RebaseOperation. It shows a RebaseDialog with the detected
 * path changes and, once confirmed, runs the command the dialog resolves. owner.owner is the
 * RebaseRepositoryAction that supplies context and settings.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RebaseApplyResult implements JobResult {
    final PathChangeDetector changes;
    final RebaseOperation owner;

    RebaseApplyResult(RebaseOperation op, PathChangeDetector detector) {
        this.owner = op;
        this.changes = detector;
    }

    public void execute(@NotNull ParentWindow parentWindow) {
        RebaseDialog rebaseDialog = new RebaseDialog(this.owner.target, this.changes, this.owner.owner.repoProvider, parentWindow);
        rebaseDialog.setFrameState(this.owner.owner.settings);
        // A cancelled dialog ends here with no command run.
        if (!Dialogs.showDialog(rebaseDialog, parentWindow)) {
            return;
        }
        CommandDefinition cmd = rebaseDialog.resolveView(this.owner.owner.configProvider);
        this.owner.taskRunner.execute(cmd, new PrefixLineFilter(RebaseInfo.getKey()));
    }
}
