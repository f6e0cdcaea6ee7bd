/*
 * Job that sets a local branch's tracking branch through the repository API and then reports the
 * item to the callback with Depth.EMPTY. Both refs are fixed at construction, and executeEntry
 * runs with the session and callback supplied by the executor.
 */
package norterex;

final class SetTrackingBranchOperation extends SingleKeyExecutor {

    private final CommitRef localBranch;
    private final CommitRef trackingBranch;

    /**
     * item must be non-null because getRepo() is called on it first; the constructor uses it only
     * to choose the repository for super.
     */
    public SetTrackingBranchOperation(RepoItem item, CommitRef localBranch, CommitRef trackingBranch) {
        //noinspection ConstantConditions
        super(item.getRepo());
        this.localBranch = localBranch;
        this.trackingBranch = trackingBranch;
    }

    @Override
    protected void executeEntry(RepoItem item, RepositorySession repository, CommandOutputListener listener, CommandResultHandler callback, StatusSink token, JobOptions monitor) throws BaseException {
        if (item == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        if (repository == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (listener == null)
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        if (callback == null)
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        if (token == null)
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        if (monitor == null)
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        logger.debug("Set tracking branch for " + item + " branch " + localBranch + " to " + trackingBranch);

        // If setTrackingBranch throws, the exception propagates and the callback below is never
        // reached.
        repository.createRepositoryApi().setTrackingBranch(
                localBranch,
                trackingBranch,
                listener);
        callback.handle(item, Depth.EMPTY);
    }

}
