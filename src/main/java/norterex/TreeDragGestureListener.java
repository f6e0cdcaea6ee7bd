/*
 * Passes each recognised drag gesture on the tree to TreeDragSource.onDragGesture, which decides
 * whether a drag starts.
 */
package norterex;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

class TreeDragGestureListener implements DragGestureListener {
    final TreeDragSource owner;

    TreeDragGestureListener(final TreeDragSource owner) {
        this.owner = owner;
    }

    @Override
    public void dragGestureRecognized(final DragGestureEvent event) {
        this.owner.onDragGesture(event);
    }
}
