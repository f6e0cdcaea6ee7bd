/*
 * Before a caller proceeds with an unstaged file, asks whether to stage it, may queue a stage
 * command, and returns whether to continue.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

final class StageConfirmation implements ChangeChecker {
    @NotNull
    private final RepoItem repository;
    @NotNull
    private final CommandAcceptor dialogs;

    public StageConfirmation(@NotNull final RepoItem repository, @NotNull final CommandAcceptor dialogs) {
        this.repository = repository;
        this.dialogs = dialogs;
    }

    @Override
    public boolean check(final boolean staged, @NotNull final ParentWindow context) {
        // The file is already staged, so there is nothing to ask and the caller proceeds.
        if (staged) {
            return true;
        }

        // propose to stage
        final int ret = Dialogs.askChoice("Stage for Commit", "Do you want to stage the file for commit now?",
                "Staging is necessary to resolve the file's conflict status.",
                "Stage", "Don't Stage", false, context);

        // Only a choice result of 1 stops the caller. A result of 8 also queues staging of this
        // repository item through a PrefixLineFilter labelled "Stage". Any other result continues
        // without staging.
        if (ret == 1) {
            return false; // cancel
        }
        else if (ret == 8) {
            // stage
            dialogs.execute(
                    new StageOperation(
                            Collections.singletonList(this.repository)),
                    new PrefixLineFilter("Stage"));
        }

        return true; // in other cases don't stage
    }
}
