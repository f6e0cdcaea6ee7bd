/*
 * Entry point bound to one opened repository and one MergeHandler. The constructor opens the
 * repository with the security callbacks and the merger. Each factory method returns a new task or
 * push operation that shares that repository and merger. cleanUp closes the repository.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class RepositoryFacade implements RemoteResolver {

	private final GitSvnRepository repository;
	private final MergeHandler merger;
	private final SecurityCallbacks securityCallbacks;

	/**
	 * Passing null merge callbacks selects RebasingMergeHandler with the default file check; otherwise
	 * the callbacks are adapted through GitApiAdapter.
	 */
	public static RepositoryFacade create(@NotNull File gitDir, SecurityCallbacks callbacks, MergeCallbacks mergeHandler) throws AppException {
		MergeHandler theMerger = mergeHandler == null ? new RebasingMergeHandler(FileCheck.defaultCheck) : new GitApiAdapter(mergeHandler);
		return new RepositoryFacade(gitDir, callbacks, theMerger);
	}

	public RepositoryFacade(@NotNull File gitDir, SecurityCallbacks callbacks, @NotNull MergeHandler theMerger) {
		securityCallbacks = callbacks;
		merger = theMerger;
		// The merger goes to the repository here and again to each push and task below, so all of
		// them hold the same instance.
		repository = GitSvnRepository.openRepository(gitDir, callbacks, merger);
	}

	@Override
	public GitToSvnPush resolveRemote(RefName ref) {
		GitToSvnPush p = newOperation();
		p.setRefKind(ref);
		return p;
	}

	public GitSvnRepository getRepository() {
		return repository;
	}

	public GitToSvnPush newOperation() {
		return new GitToSvnPush(repository, merger);
	}

	public RepoCreateTask createFetch(SvnUrl svnRoot, SvnLayout layout, VcsType vcsName, RepoOptions options) {
		return new RepoCreateTask(repository, svnRoot, layout, vcsName, options);
	}

	public RemoteSyncTask createCheckout(VcsType vcsName) {
		return new RemoteSyncTask(repository, vcsName, merger);
	}

	public SvnPushTask createPush() {
		return new SvnPushTask(repository, merger);
	}

	public SvnSubmoduleInit createRebase(RepoOptions options, Transformer transformer) {
		// transformer is checked before anything else; a null throws IllegalArgumentException.
		if (transformer == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// A null options argument falls back to the process settings from the repository's branch
		// index.
		RepoOptions theOptions = options != null ? options : repository.getBranchIndex().getProcessSettings();

		return new SvnSubmoduleInit(repository, theOptions, transformer);
	}

	public void cleanUp() {
		repository.closeRepository();
	}

	/**
	 * Both flags pass through unchanged to SvnSubmoduleUpdateTask.
	 */
	public SvnSubmoduleUpdateTask createCommit(@NotNull Transformer transformer, boolean reserved, boolean reserved2) {
		return new SvnSubmoduleUpdateTask(repository, merger, transformer, reserved, reserved2);
	}

	public SvnSubmoduleCreate createStatus() {
		return new SvnSubmoduleCreate(repository);
	}
}
