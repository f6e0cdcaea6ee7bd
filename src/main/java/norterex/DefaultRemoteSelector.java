/*
 * Looks up the locations for the panel's repository and adds them to the panel's shared remotes
 * list only when exactly one is found.
 */
package norterex;

import java.util.List;

class DefaultRemoteSelector implements Runnable {
    final PushPanel pushPanel;

    DefaultRemoteSelector(PushPanel pushPanel) {
        this.pushPanel = pushPanel;
    }

    public void run() {
        final List list = LocationFinder.fetchLocations(pushPanel.repository);
        if (list.size() == 1) {
            pushPanel.remotes.addAll(list);
        }
    }
}
