/*
 * Immutable value naming one repository to push, its remote location entry, the ref mapping to
 * apply and whether to force. The panels build these and PushAction looks them up per repository.
 */
package norterex;

public final class PushRequest {
    private final RootedFileLocator repository;
    private final RefMapping refSpec;
    private final SvnLocationEntry remote;
    private final boolean force;

    /**
     * The repository, remote and ref mapping must be non-null; force may be either value.
     */
    public PushRequest(RootedFileLocator repository, SvnLocationEntry remote,
                       RefMapping refSpec, boolean force) {
        if (repository == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (remote == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (refSpec == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.repository = repository;
        this.refSpec = refSpec;
        this.remote = remote;
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

    public RootedFileLocator getRepository() {
        return repository;
    }

    public RefMapping getRefSpec() {
        return refSpec;
    }

    public SvnLocationEntry getRemote() {
        return remote;
    }
}
