/*
 * Queued by EditorPane.processKeyEvent to clear processingKey after earlier queued events.
 */
package norterex;

class KeyProcessingReset implements Runnable {
    final EditorPane editor;

    KeyProcessingReset(EditorPane editor) {
        this.editor = editor;
    }

    public void run() {
        editor.processingKey = false;
    }
}
