/*
 * Performs the push for each repository item that the executor base hands over. The base class is
 * given the ref keys of the request map. For each item, the request is looked up by the item's
 * repository, and a PushOperation runs with that request's remote location, ref mapping and force
 * flag, plus the credential store and owner window. The result is then reported to the handler.
 */
package norterex;

public final class PushAction extends SingleKeyExecutor {
    private final CredentialStore gitContext;
    private final ParentWindow owner;
    private final RefTargetMap pushRequests;

    public PushAction(RefTargetMap pushRequests,
                      CredentialStore gitContext,
                      ParentWindow owner) {
        super(pushRequests.getRefs());
        if (pushRequests == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (gitContext == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (owner == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.pushRequests = pushRequests;
        this.gitContext = gitContext;
        this.owner = owner;
    }

    /**
     * Called once per item with its session, output listener, result handler and progress objects.
     * Any BaseException from the operation propagates, and then the handler call is not reached.
     */
    @Override
    protected void executeEntry(RepoItem item,
                                RepositorySession context,
                                CommandOutputListener listener,
                                CommandResultHandler handler,
                                StatusSink token,
                                JobOptions monitor) throws BaseException {
        if (item == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (token == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (monitor == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // Every item's repository must have a request in the map, or the assertion fails before
        // anything is pushed.
        final PushRequest request = (PushRequest) Assert.notNull(pushRequests.getTarget(item.getRepo()));
        final SvnLocationEntry remote = request.getRemote();
        final RefMapping refSpec = request.getRefSpec();
        final boolean force = request.isForce();
        logger.info("Push " + item + " (remoteID=" + remote + ";" + refSpec + ";force=" + force + ")");
        final PushOperation operation = new PushOperation((Remote) Assert.notNull(remote.getLocation()),
                refSpec, force, gitContext, owner);
        operation.execute(context, listener, token, monitor);
        // The item is reported with Depth.EMPTY only after execute has returned normally.
        handler.handle(item, Depth.EMPTY);
    }
}
