/*
 * Theme values EditorPane reads for its font, colours, backgrounds, tab size and row decorator.
 */
package norterex;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

/**
 * Appearance settings used by the editor.
 */
public interface EditorTheme {
    @NotNull FontSettings getFontSettings();

    @NotNull Color getForegroundColor();
    @NotNull Color getSelectionColor();
    @NotNull Color getEditableBackground();
    @NotNull Color getReadOnlyBackground();
    @NotNull Color getGutterColor();

    /**
     * EditorPane.getCaretLocation asserts this is positive.
     */
    int getTabSize();

    @NotNull RowDecorator getRowDecorator();
}
