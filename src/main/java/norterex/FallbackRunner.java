/*
 * Chains two GitProcessRunner implementations behind the same interface. Each delegating method
 * calls first, and on a CommandException lets rethrowFailure decide between rethrowing and
 * repeating the same call on second with the same arguments. Most methods check their listener or
 * target for null before either runner is touched. execute passes its arguments through unchecked.
 */
package norterex;

/**
 * Runs each call on the first runner and retries the same call on the second only when the first
 * throws CommandException because it does not implement the call. A failed git command
 * (ToolFailedException) or any other exception from the first propagates without a retry, and
 * nothing thrown by the second is caught.
 */
public final class FallbackRunner implements GitProcessRunner {

    /**
     * Tried on every call. The second runner is used only after this one throws a CommandException
     * that is not a ToolFailedException.
     */
    private final GitProcessRunner first;
    private final GitProcessRunner second;

    public FallbackRunner(GitProcessRunner first, GitProcessRunner second) {
        if (first == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (second == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.first = first;
        this.second = second;
    }

    public void executeLocal(CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        try {
            first.executeLocal(listener);
        } catch (CommandException e) {
            // A normal return from rethrowFailure means retry. The caught exception is then
            // dropped, and the caller sees only the outcome from second.
            rethrowFailure(e);
            // The listener handed to second is the same object, so it may receive output from both
            // attempts.
            second.executeLocal(listener);
        }
    }

    public void execute(RepoPath target, String command, CommandOutputListener listener) throws BaseException {
        try {
            first.execute(target, command, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            second.execute(target, command, listener);
        }
    }

    public void executeWithOptions(RepoPath target, boolean tool, boolean async, CommandOutputListener code, Sink listener) throws BaseException {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (code == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        try {
            first.executeWithOptions(target, tool, async, code, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            second.executeWithOptions(target, tool, async, code, listener);
        }
    }

    public void executeRemote(RepoPath target, String command, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        try {
            first.executeRemote(target, command, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            second.executeRemote(target, command, listener);
        }
    }

    public void fetch(RepoPath target, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        try {
            first.fetch(target, listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            second.fetch(target, listener);
        }
    }

    public void fetchWithProgress(RepoPath target, CommandOutputListener status, Sink options) throws BaseException {
        if (status == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        try {
            first.fetchWithProgress(target, status, options);
        } catch (CommandException e) {
            rethrowFailure(e);
            second.fetchWithProgress(target, status, options);
        }
    }

    public void cancel(CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        try {
            first.cancel(listener);
        } catch (CommandException e) {
            rethrowFailure(e);
            second.cancel(listener);
        }
    }

    /**
     * Rethrows only ToolFailedException. For any other CommandException it returns without effect,
     * which the callers take as permission to fall back.
     */
    private static void rethrowFailure(CommandException e) throws CommandException {
        if (e instanceof ToolFailedException) {
            throw e;
        }
    }
}
