/*
 * Wraps two RepositoryApi implementations so that each operation is tried on main first and
 * repeated with the same arguments on fallback when main throws a CommandException. Every method
 * follows one pattern: the catch passes the exception to rethrowFailure, which rethrows a
 * ToolFailedException so a git command that ran and failed is reported as is, and returns for any
 * other CommandException so the call falls through to fallback. Whatever fallback returns or
 * throws is what the caller sees.
 */
package norterex;

import java.util.List;

/**
 * Repository operations that run on the main implementation and are retried on the fallback only
 * when the main one throws CommandException, as FallbackRunner does for process runners: a failed
 * git command (ToolFailedException) propagates without a retry.
 */
public final class FallbackGitSource implements RepositoryApi {

    private final RepositoryApi main;
    private final RepositoryApi fallback;

    public FallbackGitSource(RepositoryApi main, RepositoryApi fallback) {
        // Both delegates are checked once here, so the methods below call them without null
        // checks; the messages name the argument position.
        if (main == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (fallback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.main = main;
        this.fallback = fallback;
    }

    public CommitRef getHead() throws CommandException {
        try {
            return main.getHead();
        } catch (CommandException e) {
            rethrowFailure(e);
            // When fallback also throws, its exception reaches the caller and main's exception is
            // discarded.
            return fallback.getHead();
        }
    }

    public LocalBranch getLocalBranch(String name) throws CommandException {
        try {
            return main.getLocalBranch(name);
        } catch (CommandException e) {
            rethrowFailure(e);
            return fallback.getLocalBranch(name);
        }
    }

    /**
     * The fallback's list is returned as it comes, with nothing taken from the failed main call.
     */
    public List getRemoteBranches() throws CommandException {
        try {
            return main.getRemoteBranches();
        } catch (CommandException e) {
            rethrowFailure(e);
            return fallback.getRemoteBranches();
        }
    }

    public List getRemotes() throws CommandException {
        try {
            return main.getRemotes();
        } catch (CommandException e) {
            rethrowFailure(e);
            return fallback.getRemotes();
        }
    }

    /**
     * The listener s is handed to both attempts, so it may receive output from a main attempt that
     * failed part-way, followed by the fallback's output.
     */
    public void createBranch(String name, Titled startPoint, boolean checkout, Boolean tracking, CommandOutputListener s)
            throws BaseException {
        // Exceptions that are not CommandExceptions, allowed by the BaseException clause, leave
        // main uncaught and are not retried.
        try {
            main.createBranch(name, startPoint, checkout, tracking, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.createBranch(name, startPoint, checkout, tracking, s);
        }
    }

    public void setBranchEnabled(String name, boolean enabled, CommandOutputListener s) throws BaseException {
        try {
            main.setBranchEnabled(name, enabled, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.setBranchEnabled(name, enabled, s);
        }
    }

    public void renameBranch(String oldName, String newName, CommandOutputListener s) throws BaseException {
        try {
            main.renameBranch(oldName, newName, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.renameBranch(oldName, newName, s);
        }
    }

    public void addTag(String name, Titled startPoint, boolean checkout, String targetUrl, CommandOutputListener s)
            throws BaseException {
        try {
            main.addTag(name, startPoint, checkout, targetUrl, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.addTag(name, startPoint, checkout, targetUrl, s);
        }
    }

    public void deleteBranch(String name, CommandOutputListener s) throws BaseException {
        try {
            main.deleteBranch(name, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.deleteBranch(name, s);
        }
    }

    public void setTrackingBranch(CommitRef source, CommitRef target, CommandOutputListener s) throws BaseException {
        try {
            main.setTrackingBranch(source, target, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.setTrackingBranch(source, target, s);
        }
    }

    /**
     * A retried call runs on fallback even if main changed the repository before failing; nothing
     * here undoes main's partial work.
     */
    public void reset(CommitRef branch, CommandOutputListener s) throws CommandException {
        try {
            main.reset(branch, s);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.reset(branch, s);
        }
    }

    /**
     * Returns normally for every CommandException that is not a ToolFailedException, so the
     * caller's next statement runs the fallback; without the throw, failed git commands would be
     * retried too.
     */
    private static void rethrowFailure(CommandException e) throws CommandException {
        if (e instanceof ToolFailedException) {
            throw e;
        }
    }
}
