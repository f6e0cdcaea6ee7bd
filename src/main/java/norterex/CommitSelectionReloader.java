/*
 * Asks the model for an update once a list selection has settled.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CommitSelectionReloader implements ListSelectionListener {
    CommitSelectionReloader(ChangeListModel owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Events sent while the selection is still adjusting are skipped, so only the final
        // selection triggers an update.
        if (e.getValueIsAdjusting()) return;

        this.owner.requestUpdate();
    }

    final ChangeListModel owner;
}
