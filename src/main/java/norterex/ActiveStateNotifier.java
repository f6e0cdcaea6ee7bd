/*
 * Runnable queued by the busy listener that makes the owning model update its state when it runs.
 */
package norterex;

class ActiveStateNotifier implements Runnable {
    ActiveStateNotifier(ActiveStateListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.owner.updateState();
    }

    final ActiveStateListener listener;
}
