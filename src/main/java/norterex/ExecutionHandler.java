package norterex;

class ExecutionHandler implements ExecutionHooks {
    final UpdateLock lock;
    final PreferencesHost callbacks;
    final ParentWindow locale;

    public ExecutionHandler(UpdateLock lock, PreferencesHost callbacks, ParentWindow locale) {
        this.lock = lock;
        this.callbacks = callbacks;
        this.locale = locale;
    }

    public void beforeExecute(GitRunner runner) throws OperationCancelledException {
        // the check runs only once; after a failure it is re-enabled when the preferences have been shown
        synchronized (this.lock) {
            if (!this.lock.isEnabled()) {
                return;
            }

            this.lock.disable();
        }

        try {
            ExecutionRunner.run(runner, this.locale);
        } catch (BaseException ex) {
            ErrorReporter.reportGitError(ex, this.locale);
            // Queues RetryTask through EdtGuard. OperationCancelledException then aborts the current git
            // run, and the lock stays disabled until that task finishes.
            EdtGuard.execute(new RetryTask(this));
            throw new OperationCancelledException();
        }
    }
}
