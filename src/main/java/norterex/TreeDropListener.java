/*
 * Adapts drop-target events to TreeDropSupport. Drag-over and action changes go to handleDragOver,
 * and drops go to handleDrop. Enter and exit reset the owner's expand timer, location and pending
 * drop, and switch the tree's drop highlight.
 */
package norterex;

import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

class TreeDropListener implements DropTargetListener {
    final ExtendedTree tree;
    final TreeDropSupport owner;

    TreeDropListener(final TreeDropSupport owner, final ExtendedTree tree) {
        this.owner = owner;
        this.tree = tree;
    }

    @Override
    public void dragEnter(final DropTargetDragEvent event) {
        this.owner.cancelAutoExpand();
        this.owner.pendingDrop = null;
        // Stops a collapse still running from an earlier exit, so nodes expanded before stay open
        // and remain in expandedPaths.
        this.owner.autoCollapseTimer.stop();
        this.owner.setCurrentLocation(null);
        this.owner.onDragEnd();
        this.tree.setDropHighlight(true);
    }

    @Override
    public void dragOver(final DropTargetDragEvent event) {
        this.owner.handleDragOver(event);
    }

    @Override
    public void dropActionChanged(final DropTargetDragEvent event) {
        this.owner.handleDragOver(event);
    }

    @Override
    public void dragExit(final DropTargetEvent event) {
        this.owner.cancelAutoExpand();
        this.owner.setCurrentLocation(null);
        this.owner.pendingDrop = null;
        // After leaving, collapsing waits 500 ms and then folds back the auto-expanded nodes; no
        // drop runs because pendingDrop is null.
        this.owner.autoCollapseTimer.setInitialDelay(500);
        this.owner.autoCollapseTimer.start();
        this.tree.setDropHighlight(false);
    }

    @Override
    public void drop(final DropTargetDropEvent event) {
        this.owner.cancelAutoExpand();
        this.owner.handleDrop(event);
        this.tree.setDropHighlight(false);
    }
}
