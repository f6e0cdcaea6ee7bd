/*
 * Builds and runs rebase invocations through the inherited execute. rebase assembles onto,
 * new-base and upstream arguments. The other three methods pass --continue, --skip or --abort to a
 * rebase that has already stopped, for example on a conflict.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class RebaseCommands extends AbstractRepositoryCommand implements GraphLoadListener {
    public RebaseCommands(RepositorySession repositoryContext) {
        super(repositoryContext.getStore(), repositoryContext.getDirectory(), repositoryContext.getRepository());
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public void rebase(Titled upstreamRef, CommitId newBase, Titled onto, boolean interactive, CommandOutputListener statusListener) throws BaseException {
        if (onto == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        if (interactive) {
            // Options must come before any revisions. --rebase-merges keeps merge commits
            // instead of flattening them (git 2.34 dropped the older --preserve-merges).
            arguments.add("--rebase-merges");
        }
        // Without newBase, onto is the only revision: onto X and upstream U give "rebase X U".
        // With it, onto X, newBase N and upstream U give "rebase --onto X N U".
        if (newBase == null) {
            arguments.add(onto.getTitle());
        } else {
            arguments.add("--onto");
            arguments.add(onto.getTitle());
            arguments.add(newBase.getName());
        }
        if (upstreamRef != null) {
            arguments.add(upstreamRef.getTitle());
        }
        this.execute("rebase", arguments, statusListener);
    }

    /**
     * Resumes the stopped rebase with --continue after conflicts are resolved.
     */
    public void executeLocal(CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("--continue");
        this.execute("rebase", arguments, statusListener);
    }

    /**
     * --skip drops the commit the rebase stopped on and carries on with the next one.
     */
    public void skip(CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("--skip");
        this.execute("rebase", arguments, statusListener);
    }

    /**
     * --abort returns HEAD and the branch to where they were before the rebase began.
     */
    public void abort(CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("--abort");
        this.execute("rebase", arguments, statusListener);
    }
}
