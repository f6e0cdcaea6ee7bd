/*
 * Pushes title changes from a DockablePanelModel into the binder's title pane and refreshes it
 * after each new title; other properties, such as tabTitle, are ignored.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class TitleChangeListener implements PropertyChangeListener {
    final DockableFrameBinder owner;
    final DockablePanelModel model;

    TitleChangeListener(DockableFrameBinder owner, DockablePanelModel model) {
        this.owner = owner;
        this.model = model;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (!"title".equals(event.getPropertyName()))
            return;
        owner.titleView.setTitle(model.getTitle());
        owner.titleView.refresh();
    }
}
