/*
 * Carries out merge-related callbacks on a Git working directory by running checkout, rebase,
 * diff-index, merge and commit through a RepositorySession. Each operation opens a session for the
 * given directory, reusing the default session when the directory matches, and releases it in a
 * finally block. releaseRepository closes only sessions opened here, so the shared default session
 * stays open. Command failures arrive as BaseException and are rethrown as AppException, except in
 * mergePaths, which reports AuthFailureException.
 */
package norterex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FileRepositoryOps implements MergeCallbacks {
    private final RepositorySession defaultRepository;
    private final ItemFactory repositoryFactory;
    private final CommandOutputListener monitor;
    private final FileCheck pathFilter;

    public FileRepositoryOps(RepositorySession defaultRepository, ItemFactory repositoryFactory, CommandOutputListener monitor, FileCheck pathFilter) {
        this.defaultRepository = defaultRepository;
        this.repositoryFactory = repositoryFactory;
        this.monitor = monitor;
        this.pathFilter = pathFilter;
    }

    public boolean canMerge(GitSvnRepository repository, String sourceRef, String targetRef) {
        return this.pathFilter.canMerge(repository, sourceRef, targetRef);
    }

    /**
     * Rebases onto targetCommit with a null upstream and the interactive flag set; sourceCommit,
     * when given, becomes the new-base argument.
     */
    public void mergeCommits(File repoDir, CommitHash sourceCommit, CommitHash targetCommit) throws AppException {
        RepositorySession repositoryCtx = this.openRepository(repoDir);

        try {
            // sourceId stays null when no source commit is given. targetCommit must not be null,
            // since its id is read unconditionally.
            CommitId sourceId = null;
            if (sourceCommit != null) {
                sourceId = new CommitId(sourceCommit.getId());
            }

            try {
                CommitId targetId = new CommitId(targetCommit.getId());
                repositoryCtx.createGraphLoadListener().rebase(null, sourceId, new CommitHandle(targetId), true, this.monitor);
            } catch (BaseException exception) {
                throw AppException.wrap(exception);
            }
        } finally {
            // Runs even when the rebase throws, so a session created for another directory is
            // always closed.
            this.releaseRepository(repositoryCtx);
        }

    }

    /**
     * Checks out pushTarget's branch, or its commit when no accepted branch exists. With force it
     * also runs checkoutRevision and then a raw checkout command, whose streams are tied to the
     * monitor.
     */
    public void mergeRef(File repoDir, PushTarget pushTarget, boolean force) throws AppException {
        if (pushTarget == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        RepositorySession repositoryCtx = this.openRepository(repoDir);

        try {
            Titled handler;
            // A branch is used when pushTarget has one that CommitRef accepts. Otherwise the
            // target's commit is used.
            CommitRef refName = pushTarget.hasBranch() ? CommitRef.fromName(pushTarget.getBranch().getName()) : null;
            if (refName != null) {
                handler = (Titled) Assert.notNull(CommitRef.fromName(pushTarget.getBranch().getName()));
            } else {
                CommitId targetId = new CommitId(pushTarget.getCommit().getId());
                handler = new CommitHandle(targetId);
            }

            // The checkout runs in every case. Without force the method returns right after it,
            // and the finally block still releases the session.
            repositoryCtx.createGitOperations().checkout(handler, null, false, this.monitor, Sink.DEFAULT);
            if (!force) {
                return;
            }

            // The forced path repeats the move through checkoutRevision, then runs "checkout
            // --force" with the handler's title as the revision, which discards local changes to
            // tracked files.
            repositoryCtx.createGitOperations().checkoutRevision(handler, this.monitor);
            PassThroughStreams streams = new PassThroughStreams(this.monitor);
            repositoryCtx.getApp().getRunner().execute("checkout", repositoryCtx.getDirectory(), streams.newOutputStream(), streams.openErrorStream(), streams.openInputStream(), null, ActivityToggle.DEFAULT, "--force", handler.getTitle());
        } catch (BaseException exception) {
            throw AppException.wrap(exception);
        } finally {
            this.releaseRepository(repositoryCtx);
        }

    }

    public void mergeCommit(File repoDir, CommitHash targetCommit) throws AppException {
        RepositorySession repositoryCtx = this.openRepository(repoDir);

        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            ByteArrayOutputStream errorOutput = new ByteArrayOutputStream();
            // stdin is an empty byte stream, so any read by the command sees end of input at once.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(new byte[0]);

            try {
                // Output is captured in memory instead of being streamed to the monitor; only its
                // size is used below.
                repositoryCtx.getStore().execute("diff-index", repositoryCtx.getDirectory(), output, errorOutput, inputStream, null, null, targetCommit.toString());
            } catch (BaseException exception) {
                throw AppException.wrap(exception);
            }

            // Any output means the index or work tree differs from targetCommit. For example, one
            // changed file yields one line, so size is above 0 and the method throws.
            if (output.size() > 0) {
                throw new AppException("The repository has unstaged changes.");
            }
        } finally {
            this.releaseRepository(repositoryCtx);
        }

    }

    /**
     * Checks out the first commit, merges all later commits into it in a single merge call, and
     * commits the result with a fixed message. With one element the merge list is empty; an empty
     * list fails with IndexOutOfBoundsException before any checkout.
     */
    public void mergePaths(File repoDir, List commits) throws AuthFailureException {
        RepositorySession repositoryCtx = this.openRepository(repoDir);

        try {
            File gitFolder = new File(repoDir, ".git");
            // Requires a .git directory inside repoDir; SvnDiagnostics.check receives the result
            // of that test.
            SvnDiagnostics.check(gitFolder.isDirectory());
            CommitId initialId = new CommitId(((CommitHash)commits.get(0)).getId());
            Titled firstRef = new CommitHandle(initialId);
            repositoryCtx.createGitOperations().checkout(firstRef, null, false, this.monitor, Sink.DEFAULT);
            ArrayList targetRefs = new ArrayList();

            // The index starts at 1 because commit 0 is already checked out: [A, B, C] checks out
            // A and merges [B, C].
            for(int index = 1; index < commits.size(); ++index) {
                CommitHash commitHash = (CommitHash)commits.get(index);
                CommitId commitId = new CommitId(commitHash.getId());
                Titled ref = new CommitHandle(commitId);
                targetRefs.add(ref);
            }

            repositoryCtx.createGitOperations().merge(targetRefs, false, false, true, true, this.monitor);
            repositoryCtx.createRemoteClient().commit("<NorteRex Merge>", false, false, false, true, this.monitor);
        } catch (BaseException exception) {
            // Any BaseException from checkout, merge or commit becomes AuthFailureException
            // carrying only the message text, and the session is still released.
            throw new AuthFailureException("An error occurred while merge: " + exception.getMessage());
        } finally {
            this.releaseRepository(repositoryCtx);
        }

    }

    /**
     * Compares by identity: only the default session is left open, and every other session came
     * from openRepository and is closed here.
     */
    private void releaseRepository(RepositorySession context) {
        if (context == this.defaultRepository) {
            return;
        }

        context.close();
    }

    /**
     * Matches with File.equals on the abstract path, so the same directory given in another form,
     * such as relative instead of absolute, gets a fresh session from the factory.
     */
    private RepositorySession openRepository(File repoDir) {
        if (repoDir.equals(this.defaultRepository.getDirectory())) {
            return this.defaultRepository;
        } else {
            WorkingDirectory workingDirectory = new WorkingDirectory(repoDir);
            return this.repositoryFactory.create(workingDirectory);
        }
    }
}
