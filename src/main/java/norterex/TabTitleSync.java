/*
 * Copies a panel model's current tab title to its frame's tab and side titles whenever the model
 * reports a tabTitle property change. Other properties are ignored, and the title is read from the
 * model rather than from the event.
 */
package norterex;

import com.jidesoft.docking.DockableFrame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TabTitleSync
        implements PropertyChangeListener
{
    final DockablePanelModel item;
    final DockableFrame frame;
    final DockingPanel owner;

    TabTitleSync(DockingPanel owner, DockablePanelModel item, DockableFrame frame)
    {
        this.owner = owner;
        this.item = item;
        this.frame = frame;
    }

    public void propertyChange(PropertyChangeEvent e)
    {
        if (!"tabTitle".equals(e.getPropertyName()))
            return;

        String tabTitle = this.item.getTabTitle();
        this.frame.setTabTitle(tabTitle);
        this.frame.setSideTitle(tabTitle);
    }
}
