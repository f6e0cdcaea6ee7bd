/*
 * Builds the context menu used after EditorPane.initController: an editable pane gets undo, redo,
 * cut, copy, paste and delete in that order, with updateSeparatorState called after redo, while a
 * read-only pane gets copy alone.
 */
package norterex;

class EditablePopupPopulator implements PopupPopulator {
    final EditorPane editor;

    EditablePopupPopulator(EditorPane editor) {
        this.editor = editor;
    }

    public void populate(MenuBuilder menu, int dot, int mark) {
        // Read once so both checks agree within one menu.
        boolean editable = editor.isEditable();

        if (editable) {
            menu.addAction(EditorActions.undoAction(editor));
            menu.addAction(EditorActions.redoAction(editor));
            menu.updateSeparatorState();
            menu.addAction(EditorActions.cutAction(editor));
        }

        menu.addAction(EditorActions.copyAction(editor));

        if (editable) {
            menu.addAction(EditorActions.pasteAction(editor));
            menu.addAction(EditorActions.deleteAction(editor));
        }
    }
}
