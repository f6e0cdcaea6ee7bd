/*
 * Deferred part of a drop, run by AutoCollapseListener after collapsing ends. It finds where the
 * target row now lies, shifts the tree so that row keeps its former place, and then passes the
 * drop to the owner's performDrop with a pointer point corrected for how far the row moved.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.tree.TreePath;

class DropMoveRunnable implements Runnable {
    final TreePath path;
    final int pressX;
    final Point pressLocation;
    final int pressY;
    final Point treeLocation;
    final TreeDragData transferable;
    final int dropIndex;
    final int dropAction;
    final TreeDropSupport owner;

    DropMoveRunnable(final TreeDropSupport owner, final TreePath path, final int pressX, final Point pressLocation, final int pressY, final Point treeLocation, final TreeDragData transferable, final int dropIndex, final int dropAction) {
        this.owner = owner;
        this.path = path;
        this.pressX = pressX;
        this.pressLocation = pressLocation;
        this.pressY = pressY;
        this.treeLocation = treeLocation;
        this.transferable = transferable;
        this.dropIndex = dropIndex;
        this.dropAction = dropAction;
    }

    @Override
    public void run() {
        // Target row origin after collapsing; pressLocation holds the origin from before.
        final Point finalPressPoint = this.owner.tree.getPathBounds(this.path).getLocation();
        // Pointer moved by the row's shift, e.g. a press at (40, 120) with the row origin going
        // from (20, 100) to (20, 60) gives (40, 80).
        final Point finalPressLocation = new Point(this.pressX - this.pressLocation.x + finalPressPoint.x, this.pressY - this.pressLocation.y + finalPressPoint.y);
        final Rectangle visibleRect = this.owner.tree.getVisibleRect();
        final Dimension size = this.owner.tree.getSize();
        // Shift the tree so the drop target stays where it was before the collapsing.
        final int x = this.pressLocation.x - finalPressPoint.x + this.treeLocation.x;
        final int y = this.pressLocation.y - finalPressPoint.y + this.treeLocation.y;
        // Each coordinate is clamped between visible extent minus tree size and 0, e.g. a visible
        // height of 200 and a tree height of 500 allow y from -300 to 0.
        this.owner.tree.setLocation(Math.min(Math.max(x, visibleRect.width - size.width), 0), Math.min(Math.max(y, visibleRect.height - size.height), 0));
        this.owner.performDrop(this.transferable.getSourceParent(), this.transferable.getNodes(), this.path, this.dropIndex, this.dropAction, finalPressLocation);
    }
}
