/*
 * Runs each stash operation on the main runner and, if that throws a CommandException other than
 * ToolFailedException, repeats the same call with unchanged arguments on the fallback. Both
 * runners are fixed at construction, so every call starts on the main one again and earlier
 * failures are not remembered. Any exception from the fallback call reaches the caller unchanged.
 */
package norterex;

import java.util.List;

/**
 * Stash operations that run on the main implementation and are retried on the fallback only when
 * the main one throws CommandException, as FallbackRunner does for process runners. A failed git
 * command (ToolFailedException) propagates without a retry.
 */
public final class FallbackProvider implements ProcessRunner {

    private final ProcessRunner main;
    private final ProcessRunner fallback;

    /**
     * Both runners are required, and a null one is rejected with IllegalArgumentException before
     * any field is set.
     */
    public FallbackProvider(ProcessRunner main, ProcessRunner fallback) {
        if (main == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (fallback == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.main = main;
        this.fallback = fallback;
    }

    public List getStashes() throws CommandException {
        try {
            return main.getStashes();
        } catch (CommandException e) {
            // This must run before the fallback call, because it throws a ToolFailedException
            // straight out of this catch block, so only other CommandExceptions reach the retry.
            rethrowFailure(e);
            return fallback.getStashes();
        }
    }

    public void save(boolean keepStaged, String description, CommandOutputListener listener) throws BaseException {
        try {
            main.save(keepStaged, description, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.save(keepStaged, description, listener);
        }
    }

    public void applyStash(CommitId stashId, boolean preserveStaged, boolean discardAfterApply, CommandOutputListener listener)
            throws BaseException {
        try {
            main.applyStash(stashId, preserveStaged, discardAfterApply, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.applyStash(stashId, preserveStaged, discardAfterApply, listener);
        }
    }

    public void dropStash(CommitId stashId, CommandOutputListener listener) throws BaseException {
        try {
            main.dropStash(stashId, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            fallback.dropStash(stashId, listener);
        }
    }

    /**
     * Returns normally for any other CommandException, which lets the caller go on to the
     * fallback.
     */
    private static void rethrowFailure(CommandException e) throws CommandException {
        if (e instanceof ToolFailedException) {
            throw e;
        }
    }
}
