/*
 * Works out in the background whether pushing the current branch must be forced. It opens a
 * repository session, reads the current branch, and runs PathChangeDetector on it; any target
 * change means force is required. The result is written into the checker's shared fields, and the
 * checker's lock is then notified.
 */
package norterex;

class ForceCheckRunnable implements Runnable {
    final RepositorySessionFactory gitProvider;
    final RepositoryNode repository;
    final ForcePushChecker checker;

    ForceCheckRunnable(ForcePushChecker checker, RepositorySessionFactory gitProvider,
                       RepositoryNode repository) {
        this.checker = checker;
        this.gitProvider = gitProvider;
        this.repository = repository;
    }

    public void run() {
        try {
            final RepositorySession context = gitProvider.createProvider(repository);
            try {
                final GitRepository repo = context.getStatus();
                final CommitRef branch = repo.getBranch();
                // With no current branch, forceRequired keeps its false default, and the outer
                // finally still marks the check as finished.
                if (branch == null) {
                    return;
                }
                final PathChangeDetector detector = PathChangeDetector
                        .detect(branch, repo, context.createRepositoryHandler(), false);
                checker.forceRequired = detector != null
                        && detector.getTargetChanges().size() > 0;
            } finally {
                context.close();
            }
        } catch (BaseException x) {
            ForcePushChecker.LOG.warn(x.getMessage(), x);
        } finally {
            synchronized (checker.lock) {
                checker.finished = true;
                checker.lock.notifyAll();
            }
        }
    }
}
