/*
 * Update listener each EditorPane adds, so queued updates repaint the pane.
 */
package norterex;

class RepaintListener implements Refreshable {
    final EditorPane editor;

    RepaintListener(EditorPane editor) {
        this.editor = editor;
    }

    public void refresh() {
        editor.repaint();
    }
}
