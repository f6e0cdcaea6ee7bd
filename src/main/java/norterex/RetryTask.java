/*
 * Queued by ExecutionHandler after a failed check: it opens the preferences with the handler's
 * callbacks and parent window, and only then calls runAction on the shared lock.
 */
package norterex;

class RetryTask implements Runnable {
    final ExecutionHandler handler;

    RetryTask(ExecutionHandler handler) {
        this.handler = handler;
    }

    public void run() {
        PreferencesAction.openPreferences(this.handler.callbacks, this.handler.locale);
        this.handler.lock.runAction();
    }
}
