/*
 * Keeps one document tracker attached to whichever document the editor currently shows: on a
 * property change it detaches the tracker from the old value and attaches it to the new one,
 * skipping values that are not documents.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DocumentSwapListener implements PropertyChangeListener {
  final DocumentTracker docListener;
  final FileDocument owner;

  DocumentSwapListener(FileDocument owner0, DocumentTracker docListener0) {
    owner = owner0;
    docListener = docListener0;
  }

  public void propertyChange(PropertyChangeEvent name) {
    Object oldDoc = name.getOldValue();
    if (oldDoc instanceof Document2) {
      ((Document2)oldDoc).removeDocumentListener(docListener);
    }

    Object newDoc = name.getNewValue();
    if (newDoc instanceof Document2) {
      ((Document2)newDoc).addDocumentListener(docListener);
    }
  }
}
