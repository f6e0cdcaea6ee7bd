/*
 * Delays a RepoTreeRefresher flush until drag-and-drop on a tree is over. It watches the two
 * progress properties and, once both read false, runs the flush with the stored force flag and
 * unregisters itself, so it fires only once.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DragDoneListener implements PropertyChangeListener {
    DragDoneListener(RepoTreeRefresher owner, ExtendedTree model, boolean keepOpen) {
        this.owner = owner;
        this.model = model;
        this.keepOpen = keepOpen;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String prop = evt.getPropertyName();
        // Property changes other than these two are ignored.
        if (("droppingInProgress".equals(prop) || "draggingInProgress".equals(prop)) &&
                !this.model.isDroppingInProgress() && !this.model.isDraggingInProgress()) {
            this.owner.flush(this.keepOpen);
            // Removing itself stops a spent listener from flushing again on a later drag.
            this.model.removePropertyChangeListener(this);
        }
    }

    final ExtendedTree model;
    final boolean keepOpen;
    final RepoTreeRefresher owner;
}
