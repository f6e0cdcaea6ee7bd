/*
 * Decides, before a fetch, how the current branch will later be updated from its tracked branch,
 * and runs that merge or rebase afterwards. create snapshots the local branch, its tracked branch,
 * the tracked branch's commit and the merge mode. execute compares that commit with the one seen
 * after the fetch, so it can skip work when nothing changed.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class PullPlan {

  private final CommitRef localBranch;
  private final CommitRef remoteBranch;
  private final CommitId trackingConfig;
  /**
   * Read by PullErrorHandler to decide whether exit code 1 means merge conflicts.
   */
  final MergeType mergeMode;

  public static PullPlan create(RepositorySession context) throws BaseException {
    GitRepository repository = context.getStatus();

    CommitRef localBranch = repository.getBranch();
    // A missing branch, a missing tracking ref or a ref without a branch each give an empty plan
    // whose execute does nothing.
    if (localBranch == null) {
      return new PullPlan(null, null, null, MergeType.MERGE_AND_COMMIT);
    }

    GitConfigSnapshot config = GitConfigSnapshot.forRepository(repository);
    TrackedRefProvider branchProvider = config.findRef(localBranch);
    if (branchProvider == null) {
      return new PullPlan(null, null, null, MergeType.MERGE_AND_COMMIT);
    }

    CommitRef remoteBranch = branchProvider.getRef();
    if (remoteBranch == null) {
      return new PullPlan(null, null, null, MergeType.MERGE_AND_COMMIT);
    }

    // Opened only once a tracked branch exists; its merge type is the fallback when the branch has
    // no rebase flag.
    RepoConfig repositoryState = RepoConfig.open(context.getDirectory());

    MergeType mergeMode;
    // SvnBranchMapping providers always rebase. A BranchConfig uses its explicit rebase flag, and a
    // null flag falls back to the repository-wide merge type.
    if (branchProvider instanceof SvnBranchMapping) {
      mergeMode = MergeType.REBASE;
    } else {
      Boolean rebase = ((BranchConfig)branchProvider).getRebase();
      if (Boolean.TRUE.equals(rebase)) {
        mergeMode = MergeType.REBASE;
      } else if (Boolean.FALSE.equals(rebase)) {
        mergeMode = MergeType.MERGE_AND_COMMIT;
      } else {
        mergeMode = repositoryState.getMergeType();
      }
    }

    // The tracked branch's current commit is stored so execute can tell whether the fetch moved
    // it.
    return new PullPlan(localBranch, remoteBranch,
        context.getStatus().resolve((Titled)remoteBranch), mergeMode);
  }

  private PullPlan(CommitRef localBranch, CommitRef remoteBranch,
      CommitId trackingConfig, @NotNull MergeType mergeMode) {
    this.localBranch = localBranch;
    this.remoteBranch = remoteBranch;
    this.trackingConfig = trackingConfig;
    this.mergeMode = mergeMode;
  }

  public void execute(boolean pullNow, RepositorySession context, CommandOutputListener statusListener)
      throws BaseException {
    if (!pullNow) {
      return;
    }

    if (localBranch == null) {
      return;
    }

    if (remoteBranch == null) {
      return;
    }

    GitRepository repository = context.getStatus();
    CommitId tipCommit = repository.resolve((Titled)remoteBranch);
    // Skip if the tracked branch did not move and has nothing to apply.
    if (Comparisons.equal((Object)trackingConfig, (Object)tipCommit)) {
      // When the commit is unchanged (including both resolving to null), the local branch is
      // scanned; zero target changes ends here, while a null detector falls through. Example: if X
      // is stored at create and X is seen after the fetch with no changes, nothing runs; if X then
      // Y, the merge or rebase runs without the scan.
      PathChangeDetector changeDetector = PathChangeDetector.detect(localBranch, repository,
          context.createRepositoryHandler(), true);
      if (changeDetector != null) {
        if (changeDetector.getTargetChanges().size() == 0) {
          return;
        }
      }
    }

    PullErrorHandler errorHandler = new PullErrorHandler(this, statusListener);
    if (mergeMode == MergeType.REBASE) {
      context.createGraphLoadListener().rebase(localBranch, null, remoteBranch, false, errorHandler);
    } else if ((mergeMode == MergeType.MERGE_ONLY) ||
        (mergeMode == MergeType.MERGE_AND_COMMIT)) {
      // The second argument is true for MERGE_AND_COMMIT and false for MERGE_ONLY.
      context.createGitOperations().merge(Collections.singletonList(remoteBranch),
          mergeMode == MergeType.MERGE_AND_COMMIT, true, true, false, errorHandler);
    } else {
      // Merge types other than the three handled above end in UnexpectedStateException.
      throw new UnexpectedStateException();
    }
  }
}
