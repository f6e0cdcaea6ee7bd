/*
 * Drop-target behaviour for an ExtendedTree; subclasses decide how a point maps to a location and
 * how a drop is performed. handleDragOver accepts or rejects at each location and restarts a 500
 * ms one-shot timer when the pointer moves. When that timer fires, a hovered collapsed node is
 * expanded and is recorded if the dnd.tree.collapse property is true. On drop, the repeating
 * collapse timer folds the recorded nodes and then runs the deferred DropMoveRunnable.
 */
package norterex;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Timer;
import javax.swing.tree.TreePath;

abstract class TreeDropSupport extends TreeDropBase {
    private static final boolean collapseOnDrop = Boolean.getBoolean("dnd.tree.collapse");

    /**
     * Auto-expanded paths, newest first, shared with AutoCollapseListener, which removes them from
     * the front.
     */
    final List expandedPaths = new LinkedList();

    private final Timer autoExpandTimer;
    final Timer autoCollapseTimer;
    protected final ExtendedTree tree;
    /**
     * Drop deferred until collapsing ends; null when none is waiting.
     */
    Runnable pendingDrop;
    /**
     * Last pointer point, so the expand timer restarts only when the pointer moves.
     */
    private Point lastDropPoint;

    protected TreeDropSupport(final ExtendedTree tree) {
        super(tree);
        if (tree == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.tree = tree;
        new DropTarget(tree, DnDConstants.ACTION_MOVE, new TreeDropListener(this, tree));
        this.autoExpandTimer = new Timer(500, new AutoExpandListener(this));
        this.autoExpandTimer.setRepeats(false);
        // Repeats, so one path is collapsed every 150 ms.
        this.autoCollapseTimer = new Timer(150, new AutoCollapseListener(this));
    }

    protected abstract TreeDropLocation getDropLocation(final Point point, final TreeDragData data, final int action);

    protected void onDragEnd() {
    }

    protected abstract void performDrop(final TreePath sourceParent, final List nodes, final TreePath target, final int index, final int action, final Point point);

    protected void onDropComplete() {
    }

    void handleDragOver(final DropTargetDragEvent event) {
        final TreeDragData fromDrop = TreeTransferable.fromDragEvent(event);
        // Data that is not a tree drag is refused.
        if (fromDrop == null) {
            event.rejectDrag();
            return;
        }
        final int dropAction = event.getDropAction();
        final Point dropLocation = (Point)Assert.notNull(event.getLocation());
        final TreeDropLocation location = this.getDropLocation(dropLocation, fromDrop, dropAction);
        this.setCurrentLocation(location);
        if (location != null) {
            // Restarting only on movement means a node expands once the pointer has rested on it
            // for 500 ms.
            if (!Comparisons.equal(this.lastDropPoint, dropLocation)) {
                this.lastDropPoint = dropLocation;
                this.autoExpandTimer.restart();
            }
            event.acceptDrag(dropAction);
        }
        else {
            this.cancelAutoExpand();
            event.rejectDrag();
        }
    }

    void handleDrop(final DropTargetDropEvent event) {
        final TreeDropLocation location = (TreeDropLocation)this.currentLocation();
        if (location == null) {
            event.rejectDrop();
            return;
        }
        final TreePath path = location.getPath();
        final int index = location.getIndex();
        this.setCurrentLocation(null);
        final TreeDragData fromTransferable = TreeTransferable.fromTransferable(event.getTransferable());
        if (fromTransferable == null || !fromTransferable.isValid()) {
            event.rejectDrop();
            return;
        }
        final int dropAction = event.getDropAction();
        event.acceptDrop(dropAction);
        // Reported complete at once; the actual move happens later from the collapse timer.
        event.dropComplete(true);
        // Positions from before collapsing, which DropMoveRunnable uses to keep the target row in
        // place.
        final Point initialPressPoint = this.tree.getPathBounds(path).getLocation();
        final Point initialTreePoint = this.tree.getLocation();
        // Paths on the way to the drop target stay expanded.
        for (TreePath parentPath = path; parentPath != null; parentPath = parentPath.getParentPath()) {
            this.expandedPaths.remove(parentPath);
        }
        final int pressX = event.getLocation().x;
        final int pressY = event.getLocation().y;
        this.pendingDrop = new DropMoveRunnable(this, path, pressX, initialPressPoint, pressY, initialTreePoint, fromTransferable, index, dropAction);
        // The initial delay is set back to the tick delay, replacing dragExit's 500 ms; with
        // nothing to collapse, the first tick runs the drop.
        this.autoCollapseTimer.setInitialDelay(this.autoCollapseTimer.getDelay());
        this.autoCollapseTimer.start();
    }

    final void cancelAutoExpand() {
        this.lastDropPoint = null;
        this.autoExpandTimer.stop();
    }

    final void autoExpandNode() {
        final TreeDropLocation location = (TreeDropLocation)this.currentLocation();
        // Only locations with index 0 can cause expansion.
        if (location == null || location.getIndex() != 0) {
            return;
        }
        final TreePath path = location.getPath();
        if (!this.tree.getModel().isLeaf(path.getLastPathComponent()) && !this.tree.isExpanded(path)) {
            // The location is cleared around expandPath and then set back to the same object.
            this.setCurrentLocation(null);
            this.tree.expandPath(path);
            if (TreeDropSupport.collapseOnDrop) {
                this.expandedPaths.add(0, path);
            }
            this.setCurrentLocation(location);
        }
    }
}
