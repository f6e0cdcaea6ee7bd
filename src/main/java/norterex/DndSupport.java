package norterex;

import javax.swing.JComponent;
import javax.swing.JTree;

import org.jetbrains.annotations.NotNull;

/**
 * Prepares components for drag and drop driven by their own drag gesture recognizer.
 */
public final class DndSupport {
    private DndSupport() {
    }

    /**
     * The component scrolls while the mouse is dragged beyond its visible area.
     */
    public static void installForComponent(@NotNull JComponent component) {
        component.setAutoscrolls(true);
    }

    /**
     * Swing's own drag gesture of the tree is switched off so it does not compete with the
     * tree's recognizer.
     */
    public static void installForTree(@NotNull JTree tree) {
        tree.setDragEnabled(false);
    }
}
