/*
 * Undoes the latest commit while keeping its changes staged, by running "reset --soft HEAD^ --"
 * through the inherited execute.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public final class UndoCommitCommands extends AbstractRepositoryCommand implements ReportingCommand {
    public UndoCommitCommands(RepositorySession repositoryContext) {
        super(repositoryContext.getStore(), repositoryContext.getDirectory(), repositoryContext.getRepository());
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public void run(CommandOutputListener statusListener) throws BaseException {
        this.resetSoft("HEAD^", statusListener);
    }

    /**
     * The trailing "--" ends the revisions, so target is never read as a path. git cannot resolve
     * HEAD^ when HEAD has no parent, as on the first commit.
     */
    private void resetSoft(String target, CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List<String> options = new ArrayList(2);
        options.add("--soft");
        options.add(target);
        options.add("--");
        this.execute("reset", options, statusListener);
    }
}
