/*
 * Fetches each repository from its chosen remote and, if asked, merges or rebases the current
 * branch afterwards. Git remotes run a fetch, the optional branch update and an optional submodule
 * update, then trigger a refresh when the repository fingerprint changed. SVN remotes fetch
 * through SVN operations and apply the pull plan.
 */
package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class RemoteFetchOperation extends SingleKeyExecutor {

  /**
   * Maps each repository to its selected remote entry; its keys are the entries handed to the base
   * executor.
   */
  private final Map remotes;
  private final boolean mergeAfterFetch;
  private final boolean updateSubmodules;
  private final boolean initializeSubmodules;
  private final CredentialStore credentialsProvider;
  private final ParentWindow progressMonitor;

  public RemoteFetchOperation(Map remotes, boolean mergeAfterFetch,
      boolean updateSubmodules, boolean initializeSubmodules,
      CredentialStore credentialsProvider, ParentWindow progressMonitor) {

    super(remotes.keySet());
    this.mergeAfterFetch = mergeAfterFetch;
    this.updateSubmodules = updateSubmodules;
    this.remotes = remotes;
    this.initializeSubmodules = initializeSubmodules;
    this.credentialsProvider = credentialsProvider;
    this.progressMonitor = progressMonitor;
  }

  @Override
  protected void executeEntry(@NotNull RepoItem entry, @NotNull RepositorySession context,
      @NotNull CommandOutputListener statusListener, @NotNull CommandResultHandler resultHandler,
      @NotNull StatusSink jobContext, @NotNull JobOptions jobOptions) throws BaseException {

    // Every repository handed to executeEntry must have a remote in the map.
    SvnLocationEntry remote = (SvnLocationEntry)remotes.get(entry.getRepo());
    Assert.notNull(remote);
    logger.info("Fetch " + entry + " (remote=" + remote
        + ";updateSubmodules=" + updateSubmodules
        + ";initializeSubmodules=" + initializeSubmodules + ')');

    // Taken before any fetch, so the final comparison sees every change the fetch, branch update
    // and submodule update made.
    RepoFingerprint oldFingerprint = RepoFingerprint.compute(context.getStatus());
    RepoConfig repositoryState = RepoConfig.open(context.getDirectory());

    Remote location = Assert.notNull(remote.getLocation());

    if (location.isSvn()) {
      GitSvnRemote svnRemote = location.asSvn();
      SvnOperations svnOperations = context.createSvnOperations(
          new SshAuthProvider(credentialsProvider, progressMonitor));

      jobContext.setText(CommonTexts.localize(
          "Fetching new commits from " + svnRemote.getUrl().display()));

      String remoteUrl = svnRemote.getName();
      // The plan is built before the fetch, so it records the tracked branch's pre-fetch commit;
      // building it afterwards would leave execute seeing no movement.
      PullPlan plan = PullPlan.create(context);
      svnOperations.fetch(new VcsType(remoteUrl), statusListener,
          new ReporterAdapter(jobContext), new BooleanOptionAdapter(jobOptions));

      plan.execute(mergeAfterFetch, context, statusListener);
      // Returns here, so the fingerprint check at the end runs only for Git remotes.
      return;
    } else {
      GitRemote gitRemote = location.asGit();
      Assert.notNull(gitRemote);
      CommandExecutor commandExecutor = context.createCommandExecutor();

      jobContext.setText(CommonTexts.localize(
          "Fetching new commits from " + gitRemote.getUrl().display()));

      PullPlan plan = PullPlan.create(context);

      // Whether stale tracking branches are pruned comes from the repository's configuration, not
      // from this operation.
      commandExecutor.execute(gitRemote, null, repositoryState.isPruneDuringFetch(),
          statusListener);

      // The submodule configuration is read after the fetch but before the merge or rebase.
      SubmoduleUpdater updater =
          updateSubmodules ? SubmoduleUpdater.read(context.getRepository(),
              ProviderRegistry.create(context)) : null;

      plan.execute(mergeAfterFetch, context, statusListener);
      if (updater != null) {
        // Submodules are updated after the branch update, and new ones are initialized only when
        // requested.
        updater.update(null, true, initializeSubmodules,
            statusListener, resultHandler, jobContext, jobOptions);
      }
    }

    // Refresh when the repository state changed during the fetch.
    RepoFingerprint newFingerprint = RepoFingerprint.compute(context.getStatus());
    if (!oldFingerprint.equals(newFingerprint)) {
      // A changed fingerprint reports the whole repository, at infinite depth, to the result
      // handler.
      resultHandler.handle(entry, Depth.INFINITY);
    }
  }
}
