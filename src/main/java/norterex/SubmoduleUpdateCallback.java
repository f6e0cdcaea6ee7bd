/*
 * Updates one submodule in the working tree after its URL has been resolved. It skips
 * uninitialized submodules and submodules whose repository was set up for a different URL, each
 * with a warning. Otherwise it fetches when forced, when the pinned revision has no known commit,
 * or when that commit is missing locally, and checks out the binding when updateHead is set and
 * HEAD differs from that commit. With force it repeats the whole update inside the submodule, and
 * it always closes the submodule repository.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.lib.ObjectId;

class SubmoduleUpdateCallback implements SvnSubmoduleCallback {

    final TaskProgressMonitor monitor;
    final SvnSubmoduleUpdateTask owner;

    SubmoduleUpdateCallback(SvnSubmoduleUpdateTask updateTask, TaskProgressMonitor monitor) {
        this.owner = updateTask;
        this.monitor = monitor;
    }

    @SneakyThrows
    public void onChange(UpdateResult result, SvnExternalDef subm, SvnUrl resolvedUrl) {
        SvnDiagnostics.requireNonNull(result);

        File submoduleDirectory = new File(owner.repo.getLayout().getWorkTree(), subm.getPath());

        UpdateStatus updateStatus = result.getStatus();

        if (updateStatus == UpdateStatus.NOT_INITIALIZED) {
            SvnDiagnostics.getLogger().warn("Cannot update uninitialized svn submodule \"" + subm.getDisplayName() + "\"");
            return;
        }

        GitSvnRepository submoduleRepo = owner.repo.openAt(submoduleDirectory);

        try {
            BranchBinding binding = owner.findBinding(subm, submoduleRepo);

            if (binding == null) {
                SvnDiagnostics.getLogger().warn("Cannot update svn submodule \"" + subm.getDisplayName()
                        + "\": it is initialized for another url (you should delete it and init/update svn submodule again)");
                return;
            }

            VcsType remoteName = subm.getRemoteName();
            BranchBinding branch = subm.getBranchBinding();

            SvnRemote fetcher = submoduleRepo.createFetcher(new SvnRemoteConfig(remoteName, submoduleRepo.getSvnConfig()));
            long revision = subm.getRevision();
            // A revision of -1 means HEAD, so it is replaced by the fetcher's head revision.
            if (revision == -1) {
                revision = fetcher.getHeadRevision();
            }
            CommitIndex index = fetcher.createBranch(branch.toRef());
            // A negative revision leaves expected null, which forces the fetch below and makes
            // changed true.
            ObjectId expected = revision >= 0 ? index.getCommitAt(revision) : null;

            if (owner.forceFetch || expected == null || !submoduleRepo.hasCommit(CommitHash.of(expected))) {
                new RemoteSyncTask(submoduleRepo, remoteName, owner.listener).run(monitor);
            }

            // check result
            ObjectId before = submoduleRepo.getRepository().resolve(org.eclipse.jgit.lib.Constants.HEAD);
            boolean changed = before == null || !before.equals(expected);

            if (owner.updateHead && changed) {
                CheckoutTask checkout = new CheckoutTask(submoduleRepo, owner.listener);
                checkout.setSyncRemote(true);
                // Checks out the revision stored in the submodule, which may be -1, not the
                // resolved head revision.
                checkout.checkoutRevision(binding, subm.getRevision());
                checkout.run(TaskProgressMonitor.NO_OP);
            }

            SvnDiagnostics.getLogger().info("Successfully updated svn submodule \"" + subm.getDisplayName() + "\" to "
                    + resolvedUrl + (subm.getRevision() == -1 ? " HEAD" : " r" + subm.getRevision()));

            if (owner.force) {
                // A nested task with the same listener, filter, flags and mode updates the
                // submodules of this submodule; setting force again makes every level repeat the
                // update.
                final SvnSubmoduleUpdateTask updateTask = new SvnSubmoduleUpdateTask(submoduleRepo, owner.listener, owner.filter, owner.updateHead, owner.forceFetch);
                updateTask.mode = owner.mode;
                updateTask.setForce(true);
                updateTask.run(monitor);
            }
        } catch (IOException e) {
            throw new AppException(e.getMessage(), e);
        } finally {
            // Closes the repository on every path, including the early return and the wrapped
            // IOException.
            submoduleRepo.closeRepository();
        }
    }
}
