/*
 * Forwards each FileDocument change to the host view as a dirty flag, true only for a document
 * with a file and unsaved changes.
 */
package norterex;

class SaveStateListener implements ValueListener {
  final EditorHost view;
  final DocumentEditor owner;

  SaveStateListener(DocumentEditor owner0, EditorHost view0) {
    owner = owner0;
    view = view0;
  }

  public void onStateChanged(FileDocument document) {
    view.setDirty(document.hasFile() && document.hasUnsavedChanges());
  }

  public void accept(Object p0) {
    onStateChanged((FileDocument)p0);
  }
}
