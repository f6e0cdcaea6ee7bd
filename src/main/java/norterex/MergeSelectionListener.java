/*
 * Refreshes the dialog's highlighted range on every selection event from the chooser table,
 * including adjusting ones.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MergeSelectionListener implements ListSelectionListener {

    final MergeDialog dialog;

    MergeSelectionListener(MergeDialog dialog) {
        this.dialog = dialog;
    }

    public void valueChanged(ListSelectionEvent event) {
        dialog.updateHighlight();
    }
}
