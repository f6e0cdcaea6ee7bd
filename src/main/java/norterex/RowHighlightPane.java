/*
 * Glass-pane component that redraws the hovered tree row at its full preferred width on top of the
 * window. It is used when that row is cut off at the tree's visible right edge. It reads the
 * hovered path, row and bounds from its TreeRowHighlighter owner and picks a background to match
 * the current look. It then paints the cell through its own CellRendererPane, and for unselected
 * rows it outlines the part beyond the edge.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

class RowHighlightPane extends JComponent {
    private final CellRendererPane paneRenderer;
    final TreeRowHighlighter owner;

    public RowHighlightPane(final TreeRowHighlighter _owner) {
        super();
        // Renderer components are painted through this pane, which is added as a child below so it
        // sits in this component's hierarchy.
        this.paneRenderer = new CellRendererPane();
        this.owner = _owner;
        this.add(this.paneRenderer);
    }

    @Override
    public void paint(final Graphics graphics) {
        // Hover state is set by findRootPaneAt and reset to null by clearHover.
        if (this.owner.hoveredPath == null) {
            return;
        }
        final boolean selected = this.owner.tree.isRowSelected(this.owner.hoveredRow);
        // A focus look is drawn only for a selected row in a focused tree.
        final boolean hasFocus = selected && this.owner.tree.isFocusOwner();
        final Object component = this.owner.hoveredPath.getLastPathComponent();
        final boolean expanded = this.owner.tree.isExpanded(this.owner.hoveredRow);
        final boolean leaf = this.owner.tree.getModel().isLeaf(component);
        final Component cellRendererComponent = this.owner.tree.getCellRenderer().getTreeCellRendererComponent(this.owner.tree, component, selected, expanded, leaf, this.owner.hoveredRow, hasFocus);
        // Row origin converted from tree coordinates into this pane's coordinates.
        final Point point = SwingUtilities.convertPoint(this.owner.tree, this.owner.hoveredBounds.x, this.owner.hoveredBounds.y, this);
        // Preferred width, not the clipped width, so the painted row can extend past the tree's
        // visible area.
        final Dimension preferredSize = cellRendererComponent.getPreferredSize();
        Color color = null;
        if (Platform.isMac()) {
            preferredSize.height = this.owner.tree.getRowHeight();
            // Striped rows alternate by parity: even rows use the .0 colour, odd rows the .1
            // colour.
            if ("striped".equals(this.owner.tree.getClientProperty("Quaqua.Tree.style")) && !selected) {
                color = UIManager.getColor((this.owner.hoveredRow % 2 == 0) ? "Tree.alternateBackground.0" : "Tree.alternateBackground.1");
            }
            else if (selected) {
                color = UIManager.getColor("Tree.selectionBackground");
                final boolean active = this.owner.tree.isFocusOwner() && this.owner.tree.isEnabled();
                // setActive is called reflectively on both selection colours, with whether the
                // tree is focused and enabled.
                ReflectUtil.invokeMethod(color, "setActive", Boolean.TYPE, active);
                ReflectUtil.invokeMethod(UIManager.getColor("Tree.selectionForeground"), "setActive", Boolean.TYPE, active);
            }
        }
        // Fallback order: dark theme uses the tree background. Selected striped rows use the
        // no-focus selection colour when unfocused, or else the selection colour. Other rows use
        // the striped table colour on odd rows, e.g. row 3, and the tree background otherwise.
        if (color == null) {
            if (ThemeSettings.instance.isDark()) {
                color = UIManager.getColor("Tree.background");
            }
            else if (selected && TreeRowHighlighter.treeStriped) {
                if (!hasFocus) {
                    color = UIManager.getColor("Tree.selectionNofocusBackground");
                }
                if (color == null) {
                    color = UIManager.getColor("Tree.selectionBackground");
                }
            }
            else {
                color = UIManager.getColor((this.owner.hoveredRow % 2 > 0 && TreeRowHighlighter.treeStriped) ? "Table.backgroundStriped" : "Tree.background");
            }
        }
        graphics.setColor(color);
        graphics.fillRect(point.x, point.y, preferredSize.width, preferredSize.height);
        // Background is filled first so the renderer paints over an opaque row.
        this.paneRenderer.paintComponent(graphics, cellRendererComponent, this, point.x, point.y, preferredSize.width, preferredSize.height, true);
        if (selected) {
            return;
        }
        final Rectangle visibleRect = this.owner.tree.getVisibleRect();
        // Nothing to outline when the row's right end fits inside the visible area.
        if (visibleRect.x + visibleRect.width >= this.owner.hoveredBounds.x + preferredSize.width) {
            return;
        }
        // Outline the part of the row that lies outside the tree's visible area.
        final int n = visibleRect.x + visibleRect.width + point.x - this.owner.hoveredBounds.x;
        final int n2 = point.x + preferredSize.width - 1;
        if (n >= n2) {
            return;
        }
        final int y = point.y;
        final int n3 = point.y + preferredSize.height - 1;
        graphics.setColor(UIManager.getColor("Tree.selectionBackground"));
        // Top, right and bottom sides only; the open left side is at the visible edge.
        graphics.drawPolyline(new int[] { n, n2, n2, n }, new int[] { y, y, n3, n3 }, 4);
    }
}
