/*
 * Handles selection changes in the push panel's branch list by asking the panel to update its
 * input state and then its warning.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BranchSelectionListener implements ListSelectionListener {
    final PushPanel pushPanel;

    BranchSelectionListener(PushPanel pushPanel) {
        this.pushPanel = pushPanel;
    }

    public void valueChanged(ListSelectionEvent event) {
        pushPanel.updateInputState();
        pushPanel.updateWarning();
    }
}
