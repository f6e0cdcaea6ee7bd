/*
 * Checks out a commit for one repository entry, either directly or through a local branch. The
 * constructor copies the commit and branch name from a CheckoutRequest, and executeEntry hands
 * them to performCheckout. That method runs the checkout, updates submodules and then reports the
 * entry to the result handler with infinite depth.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckoutAction extends SingleKeyExecutor {

  private final Titled commit;
  private final String branchName;
  private final boolean force;
  private final boolean newBranch;

  public CheckoutAction(@NotNull RootedFileLocator store, @NotNull CheckoutRequest request, boolean sharedStore) {
    super(store);
    commit = request.getCommit();
    branchName = request.getBranchName();
    // The constructor's sharedStore flag becomes the force argument of the checkout. The request's
    // isForce value is kept in newBranch and passed to createBranch.
    force = sharedStore;
    newBranch = request.isForce();
  }

  @Override
  protected void executeEntry(@NotNull RepoItem entry, @NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull CommandResultHandler handler, @NotNull StatusSink cancel, @NotNull JobOptions monitor) throws BaseException {
    logger.debug("Checkout " + entry + " (commitId=" + commit + ";force=" + force + ")");
    // Calls performCheckout with retainRemote set to false.
    performCheckout(commit, force, newBranch, branchName, false, entry, context, listener, handler, cancel, monitor);
  }

  public static void performCheckout(@NotNull Titled commit, boolean force, boolean newBranch, @Nullable String branchName, boolean retainRemote, RepoItem entry, RepositorySession context, CommandOutputListener listener, CommandResultHandler handler, StatusSink cancel, JobOptions monitor) throws BaseException {
    // With a branch name, the branch is first created at the commit and the checkout targets the
    // branch ref; without one, the commit itself is checked out.
    if (branchName != null) {
      context.createRepositoryApi().createBranch(branchName, commit, newBranch, Boolean.valueOf(retainRemote), listener);
      GitOperations ops = context.createGitOperations();
      ops.checkout(CommitRef.forBranch(branchName), null, force, listener, new ReporterAdapter(cancel));
    } else {
      GitOperations ops = context.createGitOperations();
      ops.checkout(commit, null, force, listener, new ReporterAdapter(cancel));
    }
    SubmoduleUpdateOperation.updateSubmodules(null, context.getRepository(), listener, handler, ProviderRegistry.create(context), cancel, monitor);
    handler.handle(entry, Depth.INFINITY);
  }
}
