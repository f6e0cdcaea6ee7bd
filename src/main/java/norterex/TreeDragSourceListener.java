/*
 * Clears the tree's drag-in-progress flag when the drag ends, whether dropped or cancelled.
 */
package norterex;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

class TreeDragSourceListener extends DragSourceAdapter {
    final TreeDragSource owner;

    TreeDragSourceListener(final TreeDragSource owner) {
        super();
        this.owner = owner;
    }

    public void dragDropEnd(final DragSourceDropEvent event) {
        this.owner.tree.setDragInProgress(false);
    }
}
