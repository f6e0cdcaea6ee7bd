/*
 * Swing text UI for EditorPane: it installs an EditorCaret, routes view creation to the pane so
 * the pane owns the root EditorView, paints the whole background in the pane's colour, and sets
 * Tab-based focus traversal keys that depend on whether the pane is editable. installUI sets these
 * keys first, and propertyChange resets them whenever "editable" changes.
 */
package norterex;

import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.plaf.basic.BasicTextUI;
import javax.swing.text.Caret;
import javax.swing.text.Element;
import javax.swing.text.View;

import org.jetbrains.annotations.NotNull;

final class EditorTextUI extends BasicTextUI {
    public EditorTextUI(@NotNull EditorPane editor) {
        this.editor = editor;
    }

    @Override
    protected String getPropertyPrefix() {
        // BasicTextUI looks up its UIManager defaults with this prefix, so the pane takes the
        // text-area defaults.
        return "TextArea";
    }

    @Override
    public void installUI(JComponent component) {
        super.installUI(component);

        installFocusKeys();
    }

    @Override
    protected void propertyChange(PropertyChangeEvent evt) {
        if ("editable".equals(evt.getPropertyName())) {
            installFocusKeys();
        }
    }

    @Override
    protected Caret createCaret() {
        return new EditorCaret(this);
    }

    @Override
    public View create(Element e) {
        return editor.createView(e);
    }

    @Override
    protected void paintBackground(Graphics g) {
        // Fills the full component area with the colour chosen by EditorPane.updateBackground.
        g.setColor(editor.getBackground());
        g.fillRect(0, 0, editor.getWidth(), editor.getHeight());
    }

    //------------------------------------------------------------------------------------------------------------------
    // --- PRIVATE
    // ---
    //------------------------------------------------------------------------------------------------------------------

    private final EditorPane editor;

    private void installFocusKeys() {
        // Editable editors move the focus with Ctrl+Tab only, read-only ones also with plain Tab

        Set forwardKeys, backwardKeys;
        if (editor.isEditable()) {
            forwardKeys = Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK));
            backwardKeys = Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
        } else {
            // Read-only case: forward is Tab and Ctrl+Tab, backward is Shift+Tab and
            // Ctrl+Shift+Tab.
            forwardKeys = buildFocusKeys(0);
            backwardKeys = buildFocusKeys(KeyEvent.SHIFT_MASK);
        }

        LookAndFeel.installProperty(editor, "focusTraversalKeysForward", forwardKeys);
        LookAndFeel.installProperty(editor, "focusTraversalKeysBackward", backwardKeys);
    }

    /**
     * Returns Tab with extraModifiers, plus the same stroke with Ctrl added.
     */
    private Set buildFocusKeys(int extraModifiers) {
        Set result = new HashSet();
        result.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, extraModifiers));
        result.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, extraModifiers | InputEvent.CTRL_MASK));
        return result;
    }
}
