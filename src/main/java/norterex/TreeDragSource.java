/*
 * Makes an ExtendedTree a drag source for its single selected node. install creates an instance
 * that sets up DndSupport and a default gesture recognizer. The recognizer's listener calls
 * onDragGesture, which checks the selection, origin and filter. It then flags the tree as dragging
 * and starts the drag with a TreeTransferable, adding a translucent row image where drag images
 * are supported. TreeDragSourceListener clears the flag when the drag ends.
 */
package norterex;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public final class TreeDragSource {
    final ExtendedTree tree;
    private final TreePathFilter filter;

    /**
     * n is passed as the source actions of the default gesture recognizer.
     */
    public static void install(final ExtendedTree extendedTree, final int n, final TreePathFilter treePathFilter) {
        new TreeDragSource(extendedTree, treePathFilter, n);
    }

    private TreeDragSource(final ExtendedTree _tree, final TreePathFilter _filter, final int n) {
        super();
        if (_tree == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (_filter == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.tree = _tree;
        this.filter = _filter;
        DndSupport.installForComponent((JComponent)_tree);
        DndSupport.installForTree(_tree);
        final TreeDragGestureListener treeDragGestureListener = new TreeDragGestureListener(this);
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(_tree, n, treeDragGestureListener);
    }

    final void onDragGesture(final DragGestureEvent event) {
        // Empty or multiple selections never start a drag.
        if (this.tree.getSelectionCount() != 1) {
            return;
        }
        final Point dragOrigin = event.getDragOrigin();
        // The gesture must begin on a row; pressing on empty space does nothing even with a node
        // selected.
        final TreePath pathForLocation = this.tree.getPathForLocation(dragOrigin.x, dragOrigin.y);
        if (pathForLocation == null) {
            return;
        }
        // The selected path is what gets dragged, not necessarily the row under the origin.
        final TreePath path = (TreePath)Assert.notNull(this.tree.getSelectionPath());
        // The root, which has no parent path, cannot be dragged, and the filter can veto any other
        // path.
        if (path.getParentPath() == null || !this.filter.accept(path)) {
            return;
        }
        // Set before starting; TreeDragSourceListener.dragDropEnd resets it.
        this.tree.setDragInProgress(true);
        final TreeTransferable treeTransferable = new TreeTransferable(path);
        if (DragSource.isDragImageSupported()) {
            final Point point = new Point();
            final Image image = this.createDragImage(dragOrigin, path, point);
            DragHelper.startDragWithImage(event, image, point, treeTransferable, this.createDragSourceListener());
        }
        else {
            DragHelper.startDrag(event, treeTransferable, this.createDragSourceListener());
        }
    }

    private DragSourceListener createDragSourceListener() {
        return new TreeDragSourceListener(this);
    }

    // Renders the row semi-transparently; the offset of the row from the drag origin is stored in point.
    private Image createDragImage(final Point dragOrigin, final TreePath path, final Point point) {
        final Rectangle pathBounds = this.tree.getPathBounds(path);
        final Image image = new BufferedImage(pathBounds.width, pathBounds.height, 7);
        final Graphics2D graphics = (Graphics2D)image.getGraphics();
        try {
            // Everything painted into the image gets alpha 0.5.
            graphics.setComposite(AlphaComposite.getInstance(3, 0.5f));
            final TreeCellRenderer cellRenderer = this.tree.getCellRenderer();
            final Object component = path.getLastPathComponent();
            final Component cellRendererComponent = cellRenderer.getTreeCellRendererComponent(this.tree, component, false, this.tree.isExpanded(path), this.tree.getModel().isLeaf(component), this.tree.getRowForPath(path), false);
            // Fully transparent background so only the cell's content shows in the image.
            cellRendererComponent.setBackground(new Color(0, 0, 0, 0));
            cellRendererComponent.setBounds(pathBounds);
            cellRendererComponent.paint(graphics);
        }
        finally {
            graphics.dispose();
        }
        // Offset example: row bounds at (24, 48) and origin (60, 55) give (-36, -7).
        point.x = pathBounds.x - dragOrigin.x;
        point.y = pathBounds.y - dragOrigin.y;
        return image;
    }
}
