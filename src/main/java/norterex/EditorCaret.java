/*
 * Caret for EditorPane that shows itself and the selection on focus even when the pane is
 * read-only, and scrolls with extra margins around the caret while a key is being processed.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

class EditorCaret extends BasicTextUI.BasicCaret {
    final EditorTextUI ui;

    EditorCaret(EditorTextUI ui) {
        this.ui = ui;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (!getComponent().isEnabled()) {
            return;
        }

        setVisible(true);
        setSelectionVisible(true);
    }

    /**
     * If navigating, adjust based on visible rect
     */
    @Override
    protected void adjustVisibility(Rectangle nloc) {
        EditorPane tc = (EditorPane) getComponent();
        if (tc.isProcessingKey()) {
            Rectangle visibleRect = tc.getVisibleRect();
            Dimension size = tc.getSize();

            // Each side grows by a sixth of the visible size, clamped at 0 and the component size.
            // Example: visible 600×300 turns caret rect (500,200,1,15) into (400,150,201,115).
            int dx = visibleRect.width / 6;
            int dy = visibleRect.height / 6;
            nloc = new Rectangle(
                    Math.max(0, nloc.x - dx), Math.max(0, nloc.y - dy),
                    Math.min(size.width, nloc.width + 2 * dx), Math.min(size.height, nloc.height + 2 * dy));
        }

        super.adjustVisibility(nloc);
    }
}
