/*
 * Moves, deletes or symbolically links JGit refs. updateRef force-sets a ref to a commit, or
 * deletes it when there is no commit. linkRef points one ref at another by name, and applyResult
 * picks between the two from a PushTarget. The task form stores a branch and target and runs
 * updateRef from execute. Rejected JGit results surface as IOException, rethrown through
 * sneakyThrow without being declared.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.Repository;

/**
 * Branch creation / update
 */
public class RefUpdateOperation extends AbstractRepoTask {

	private final RefName branch;
	private final CommitHash target;

	public static void updateRef(Repository repo, RefName branch,CommitHash target, boolean detach) {
		try {
			// NO_REF is compared by identity and rejected before JGit is touched; the catch below
			// rethrows that exception unchanged.
			if (branch == RefName.NO_REF) {
				throw new AppRuntimeException("");
			}
			// Every caller shown passes false for detach, so JGit follows a symbolic ref and
			// updates its target.
			RefUpdate up = repo.updateRef(branch.getName(), detach);
			ObjectId commit = target != null ? target.getId() : null;
			RefUpdate.Result result;
			// A null target, or one with a null id, deletes the ref; the force flag keeps the
			// delete from being refused.
			if (commit == null){
				up.setForceUpdate(true);
				result = up.delete();
			} else {
				up.setNewObjectId(commit);
				result = up.forceUpdate();
			}
			
			// ok
			if (result == RefUpdate.Result.FAST_FORWARD
					|| result == RefUpdate.Result.FORCED
					|| result == RefUpdate.Result.NEW
					|| result == RefUpdate.Result.NO_CHANGE) {

			} else {

				// Any other result, such as REJECTED or LOCK_FAILURE from JGit, ends here.
				throw new IOException("Could not update '" + branch + "' to " + target);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static void linkHead(Repository repo, RefName branch) {
		linkRef(repo, RefName.HEAD_REF, branch);
	}

	private static void linkRef(Repository repo, RefName ref, RefName branch) {
		try {
			// Identity check: linking a ref to itself, for example HEAD to HEAD, silently does
			// nothing.
			if (branch == ref) {
				return;
			}
			if (branch == RefName.NO_REF) {
				throw new AppRuntimeException("");
			}

			RefUpdate.Result result = repo.updateRef(ref.getName()).link(branch.getName());
			// ok
			if (result == RefUpdate.Result.FAST_FORWARD
					|| result == RefUpdate.Result.FORCED
					|| result == RefUpdate.Result.NEW
					|| result == RefUpdate.Result.NO_CHANGE) {

			} else {

				throw new IOException("Could not update HEAD to " + branch);
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public static void applyResult(GitSvnRepository repo, RefName ref, PushTarget status) {

		// A status with a commit takes precedence over one with a branch; a status with neither
		// throws UnsupportedOperationException.
		if (status.hasCommit()) {
			updateRef(repo.getRepository(), ref, status.getCommit(), false);
		} else if (status.hasBranch()) {
			linkRef(repo.getRepository(), ref, status.getBranch());
		} else {
			throw new UnsupportedOperationException();
		}
	}

	public RefUpdateOperation(GitSvnRepository context, RefName branch, CommitHash oid) {
		super(context);
		this.branch = branch;
		target = oid;
	}

	public void execute(TaskProgressMonitor progress) {
		try {
			updateRef(repo.getRepository(), branch, target, false);
		} catch (Throwable e) {
			// An IOException is wrapped into AppException; everything else is rethrown as is.
			if (e instanceof IOException) {
				throw sneakyThrow(AppException.wrap((IOException) e));
			}
			throw sneakyThrow(e);
		}
	}

	protected void validate() {
		SvnDiagnostics.check(this.branch != null);
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// T is inferred as an unchecked type at the call site, and the erased cast lets the
		// original throwable pass unchanged. The RuntimeException return type exists only so
		// callers can write throw sneakyThrow(e).
		throw (T) t;
	}
}
