package norterex;

/**
 * Menu used until initController runs; it offers only Copy.
 */
class DefaultPopupPopulator implements PopupPopulator {
    final EditorPane editor;

    DefaultPopupPopulator(EditorPane editor) {
        this.editor = editor;
    }

    public void populate(MenuBuilder menu, int dot, int mark) {
        // From the viewer, everything can be copied
        menu.addAction(EditorActions.copyAction(editor));
    }
}
