/*
 * Queued by EditorPane.fireUpdate to call refresh on every update listener.
 */
package norterex;

import java.util.ArrayList;

class ListenerNotifier implements Runnable {
    final EditorPane editor;

    ListenerNotifier(EditorPane editor) {
        this.editor = editor;
    }

    public void run() {
        // Copied so a refresh may add or remove listeners during the loop.
        final java.util.List listeners = new ArrayList(editor.updateListeners);
        for (Object object : listeners) {
            Refreshable r = (Refreshable) object;
            r.refresh();
        }
    }
}
