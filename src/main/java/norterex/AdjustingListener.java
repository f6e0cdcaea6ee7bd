/*
 * Copies each list-selection event's adjusting flag into a boolean array shared with whoever
 * created this listener.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AdjustingListener implements ListSelectionListener {

    final TableView owner;
    final boolean[] adjusting;

    AdjustingListener( TableView owner, boolean[] adjusting ) {
        this.owner = owner;
        this.adjusting = adjusting;
    }

    @Override
    public void valueChanged( ListSelectionEvent event ) {
        // Overwritten on every event, so slot zero holds only the latest state.
        adjusting[0] = event.getValueIsAdjusting();
    }
}
