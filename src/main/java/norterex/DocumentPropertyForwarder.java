/*
 * Relays each property change of the Document2 that EditorPane.setDocument attached it to, re-sent
 * from this forwarder to the pane's property listeners with the name prefixed, so x arrives as
 * document.x.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DocumentPropertyForwarder implements PropertyChangeListener {
    final EditorPane editor;

    DocumentPropertyForwarder(EditorPane editor) {
        this.editor = editor;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        editor.dispatchPropertyChange(new PropertyChangeEvent(this,
                "document." + evt.getPropertyName(),
                evt.getOldValue(),
                evt.getNewValue()));
    }
}
