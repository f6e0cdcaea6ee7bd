/*
 * Synchronizes a set of repository roots with their remotes: for each root it opens a session,
 * pushes (for Git only when the current branch differs from its tracked branch), fetches, then
 * merges or rebases according to the root's pull options, using Git or SVN commands depending on
 * the remote. Roots whose push fails are collected; after the loop a warning dialog is posted to
 * the event thread and a PushFailedException is thrown with the same texts. The handler hears
 * about each pushed root and about each root whose status fingerprint changed.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class SyncOperation implements CommandDefinition {

  /**
   * Roots whose push threw PushFailedException, in the order they failed; the list is not cleared
   * between execute calls.
   */
  private final List/*<RootedFileLocator>*/ failedRoots = new ArrayList();
  @NotNull private final Set/*<RootedFileLocator>*/ roots;
  @NotNull private final Map/*<RootedFileLocator, BranchPair>*/ targets;
  @NotNull private final RebaseContext manager;
  @NotNull private final CredentialStore context;
  @NotNull final ParentWindow monitor;

  public SyncOperation(Map/*<RootedFileLocator, BranchPair>*/ targets,
                       RebaseContext manager,
                       CredentialStore context,
                       ParentWindow monitor) {
    // Copies the keys, so later changes to the map's key set do not alter which roots are synced.
    this.roots = new HashSet(targets.keySet());
    this.targets = targets;
    this.manager = manager;
    this.context = context;
    this.monitor = monitor;
  }

  @NotNull
  public Set getNames() {
    return Collections.unmodifiableSet(roots);
  }

  public void execute(@NotNull RepositorySessionFactory factory,
                      @NotNull CommandOutputListener status,
                      @NotNull CommandResultHandler handler,
                      @NotNull StatusSink location,
                      @NotNull JobOptions options) throws BaseException {
    // Each session is closed even when syncEntry throws.
    for (Iterator iter = new CancellableIterable(roots, location).iterator(); iter.hasNext();) {
      RootedFileLocator locator = (RootedFileLocator)iter.next();
      RepositorySession context = factory.createProvider(locator);
      try {
        syncEntry(new RepoEntry(locator, RepoPath.ROOT), context, status, handler, location, options);
      }
      finally {
        context.close();
      }
    }
    // A failed push does not stop the loop: every root is tried before failures are reported.
    if (failedRoots.size() > 0) {
      String title = buildFailureMessage();
      String message = buildFailureDetails();
      EdtGuard.invokeLater(new SyncErrorRunnable(this, title, message));
      // The message and details are built again here and give the same text as the dialog.
      throw new PushFailedException(buildFailureMessage(), buildFailureDetails());
    }
  }

  private void syncEntry(RepoItem repoEntry,
                         RepositorySession context,
                         CommandOutputListener status,
                         CommandResultHandler handler,
                         StatusSink location,
                         JobOptions options) throws BaseException {

    BranchPair target = (BranchPair)targets.get(repoEntry.getRepo());
    // Fails immediately when the map has no target for this root.
    Assert.notNull(target);
    logger.info("Syncing " + repoEntry + " with " + target);
    try {
      Remote remote = Assert.notNull(target.getRepository().getLocation());
      // Taken before any command and compared at the end to decide whether the root is reported as
      // changed.
      RepoFingerprint firstFingerprint = RepoFingerprint.compute(context.getStatus());
      if (remote.isGit()) {
        CommandExecutor adapter = context.createCommandExecutor();
        boolean needPush = true;
        GitRepository status2 = context.getStatus();
        try {
          CommitId localCommit = status2.resolveOrThrow(target.getCurrentBranch());
          CommitId remoteCommit = status2.resolveOrThrow(target.getTrackedBranch());
          Assert.notNull(remoteCommit);
          // The push is skipped only when both branches resolve to the same commit; if resolving
          // throws, needPush stays true and the push is tried anyway.
          needPush = !Comparisons.equal(localCommit, remoteCommit);
        }
        catch (BaseException e) {
          logger.warn("Failed to compare current branch with tracked branch - though pushing", e);
        }
        boolean pushFailed = false;
        if (needPush) {
          CommitRef currentBranch = target.getCurrentBranch();
          GitConfigSnapshot config = GitConfigSnapshot.forRepository(status2);
          BranchConfig branch = config.findBranch(currentBranch);
          // The destination is the branch's configured merge ref, falling back to the current
          // branch when there is no branch config or no merge ref.
          CommitRef destBranch = branch == null ? currentBranch : branch.getMergeRef();
          if (destBranch == null) destBranch = currentBranch;
          boolean replace = false;
          RefSpecWrapper refSpec = RefSpecWrapper.of(currentBranch.getFullName(), destBranch.getFullName(), replace);
          try {
            adapter.executeWithOptions(remote.asGit(), Collections.singletonList(refSpec), false,
                                       new PushFailureFilter(status), new ReporterAdapter(location));
            // The handler hears about the root only after a successful push.
            handler.handle(repoEntry, Depth.EMPTY);
          }
          catch (PushFailedException e) {
            pushFailed = true;
            failedRoots.add(repoEntry.getRepo());
          }
        }
        PullOptions config = manager.getRebaseSource(repoEntry.getRepo());
        PullPlan plan = PullPlan.create(context);
        RepoConfig repoConfig = RepoConfig.open(context.getDirectory());
        // The fetch passes a null refspec list and the repository's prune-during-fetch setting.
        List src = null;
        boolean pruned = repoConfig.isPruneDuringFetch();
        adapter.execute(remote.asGit(), src, pruned, status);
        // Submodule state is read before the pull plan runs and is used only when the pull options
        // ask for submodule updates.
        SubmoduleUpdater updater = SubmoduleUpdater.read(context.getRepository(), ProviderRegistry.create(context));
        boolean merge = config.isMerge();
        plan.execute(merge, context, status);
        // The manual merge warning goes to the status listener only when the push failed and merge
        // is off.
        if (pushFailed && !merge) {
          String fullName = repoEntry.getRepo().getRoot().getPath();
          status.onWarning("warning:" + fullName + " has not been merged/rebase, because " + PullStrings.getPullTitle() +
                           " has been invoked with '" + PullStrings.getJustFetchText() + "' option before. You should now perform a manual merge/rebase.");
        }
        if (config.isUpdateSubmodules()) {
          boolean fromPull = true;
          updater.update(null, fromPull, config.isInitSubmodules(), status, handler, location, options);
        }
      }
      else {
        // For non-Git remotes the SVN path always pushes first, without comparing branches, with
        // credentials from the store and the parent window.
        SvnOperations svn = context.createSvnOperations(new SshAuthProvider(this.context, this.monitor));
        String svnRemote = remote.getName();
        try {
          location.setStatus(CommonTexts.localize("Pushing back new commits to SVN repository."));
          VcsType url = new VcsType(svnRemote);
          svn.push(url, null, false, false, status, new ReporterAdapter(location), new BooleanOptionAdapter(options));
          handler.handle(repoEntry, Depth.EMPTY);
        }
        catch (PushFailedException e) {
          // As in the Git path, a failed SVN push is recorded and fetch and merge still run.
          failedRoots.add(repoEntry.getRepo());
        }
        location.setStatus(CommonTexts.localize("Fetching new commits from " + remote.getUrl().display()));
        PullPlan plan = PullPlan.create(context);
        VcsType url = new VcsType(svnRemote);
        svn.fetch(url, status, new ReporterAdapter(location), new BooleanOptionAdapter(options));
        PullOptions config = manager.getRebaseSource(repoEntry.getRepo());
        boolean merge = config.isMerge();
        plan.execute(merge, context, status);
      }
      RepoFingerprint secondFingerprint = RepoFingerprint.compute(context.getStatus());
      // Any status difference reports the root again with Depth.INFINITY.
      if (!firstFingerprint.equals(secondFingerprint)) {
        handler.handle(repoEntry, Depth.INFINITY);
      }
    }
    catch (PushFailedException e) {
      handler.handle(repoEntry, Depth.INFINITY);
    }
  }

  private String buildFailureMessage() {
    String title;
    // Fewer failures than targets means some roots were pushed; for example 1 failed out of 3
    // gives 'Not all local changes could be pushed.'
    if (failedRoots.size() < targets.size()) {
      title = "Not all local changes could be pushed.";
    }
    else {
      title = "Local changes could not be pushed.";
    }
    return title;
  }

  private String buildFailureDetails() {
    StringBuilder message = new StringBuilder();
    // One failure gives 'Root X has not been pushed…', two give 'Roots X, Y have not been
    // pushed…'; execute only calls this with at least one failure.
    if (failedRoots.size() == 1) {
      message.append("Root ");
      message.append(((RootedFileLocator)failedRoots.get(0)).getRoot());
      message.append(" has ");
    }
    else {
      message.append("Roots ");
      for (Iterator iter = failedRoots.iterator(); iter.hasNext();) {
        message.append(((RootedFileLocator)iter.next()).getRoot());
        if (iter.hasNext()) message.append(", ");
      }
      message.append(" have ");
    }
    message.append("not been pushed due to overlapping changes.");
    return message.toString();
  }
}
