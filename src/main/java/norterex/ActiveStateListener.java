/*
 * Records busy changes on the shared model under the model's lock. Only when the flag actually
 * flips does it queue a state update for the event thread.
 */
package norterex;

class ActiveStateListener implements BusyListener {
    ActiveStateListener(ChangeListModel owner) {
        this.owner = owner;
    }

    public void onBusyChanged(boolean busy) {
        synchronized (this.owner) {
            if (this.owner.loading == busy) {
                return;
            }
            this.owner.loading = busy;
        }
        EdtGuard.invokeLater(new ActiveStateNotifier(this));
    }

    final ChangeListModel owner;
}
