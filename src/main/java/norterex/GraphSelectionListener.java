/*
 * Forwards every selection change in the log table to the panel's updateButtons, so the range
 * chooser follows whether a cursor row exists.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class GraphSelectionListener
        implements ListSelectionListener
{
    final RebaseGraphPanel panel;

    GraphSelectionListener(RebaseGraphPanel rebaseGraphPanel){
        this.panel = rebaseGraphPanel;
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent){
        this.panel.updateButtons();
    }
}
