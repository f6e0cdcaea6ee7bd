/*
 * Wires a tree so that a double-click on a row and the Enter key both run one action, through a
 * mouse listener and a key binding that share the same action object.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

/**
 * Behaviour shared by trees of dialogs.
 */
final class TreeStyles {
    private TreeStyles() {
    }

    /**
     * Makes a double-click on a row, or Enter, run the action instead of toggling the row.
     */
    static void apply(@NotNull final ExtendedTree tree, @NotNull final BaseAction action) {
        tree.setExpandOnDoubleClick(false);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Fires only for the left button with a click count of exactly two, so a third
                // click does not run the action again. It also needs the pointer over a row and
                // the action enabled.
                if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2
                        && tree.getPathForLocation(e.getX(), e.getY()) != null && action.isEnabled()) {
                    action.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        });
        tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), action);
        tree.getActionMap().put(action, action);
    }
}
