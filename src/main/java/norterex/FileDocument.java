/*
 * Links an editor pane's current document to its file: it reports unsaved changes, writes the text
 * back, and asks the user before closing. The constructor attaches a DocumentTracker to the pane
 * and a swap listener that moves the tracker to each new document the pane shows. Unsaved changes
 * are measured against a save mark the controller records for the private lock object when a save
 * succeeds. After setFile, setEncoding, refreshEditable and a successful save, every registered
 * listener is notified, which keeps actions and the host's dirty indicator current.
 */
package norterex;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FileDocument {
  /**
   * This same private object is passed to markSaved and isModifiedSince.
   */
  private final Object lock;
  private final List<ValueListener> listeners;
  private final EditorPane editor;
  private final ParentWindow context;
  /**
   * Set once through setSaveCallback, which rejects a second call; save reports success or failure
   * through it, so it must be set before any save.
   */
  private SaveListener saveCallback;

  public FileDocument(@NotNull EditorPane editor0, @NotNull ParentWindow context0) {
    lock = new Object();
    listeners = new ArrayList<ValueListener>();
    editor = editor0;
    context = context0;
    DocumentTracker docListener = new DocumentTracker(this);
    editor.addUpdateListener(docListener);
    editor.addPropertyChangeListener("document", new DocumentSwapListener(this, docListener));
  }

  public boolean hasUnsavedChanges() {
    return editor.getController().isModifiedSince(lock);
  }

  public void setFile(@NotNull File file) {
    DocumentProperties.setFile(file, getDocument());
    editor.setEditable(true);
    notifyListeners();
  }

  public void setEncoding(String encoding) {
    DocumentProperties.setEncoding(encoding, getDocument());
    // Changing the encoding also sets the dirty property, even though the text itself is
    // unchanged.
    DocumentProperties.setDirty(true, getDocument());
    notifyListeners();
  }

  public Document2 getDocument() {
    return editor.getEditorDocument();
  }

  public void refreshEditable() {
    editor.setEditable(hasFile());
    notifyListeners();
  }

  public void setSaveCallback(@NotNull SaveListener newCallback) {
    Assert.verify(saveCallback == null);
    saveCallback = newCallback;
  }

  public boolean hasFile() {
    return DocumentProperties.getFile(getDocument()) != null;
  }

  public void save() {
    Document2 doc = getDocument();
    // Precondition: the document has a file, as hasFile checks; the Save action is enabled only
    // then.
    File file = Assert.notNull(DocumentProperties.getFile(doc));
    String encoding = DocumentProperties.getEncoding(doc);
    WriteOptions options = DocumentProperties.getWriteOptions(doc);

    try {
      BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
      OutputStreamWriter writer = null;
      try {
        // The byte order mark goes straight into the raw stream before the writer is created, so
        // it precedes the encoded text.
        if (DocumentProperties.hasByteOrderMark(doc)) {
          StreamUtils2.writeByteOrderMark(encoding, stream);
        }
        writer = new OutputStreamWriter(stream, encoding);
        DocumentWriter.write(doc, writer, options);
      } finally {
        // The writer is closed even when writing fails, which also closes the file stream; before
        // the writer exists, the file stream is closed directly.
        StreamUtils2.close(writer != null ? writer : stream);
      }
      // Reached only when no IOException escaped the write; on failure the save mark is not moved,
      // so hasUnsavedChanges keeps its answer and listeners are not notified.
      editor.getController().markSaved(lock);
      notifyListeners();
      saveCallback.onSaved(file);
    } catch (IOException e) {
      saveCallback.onSaveFailed(file, e);
    }
  }

  /** Adds a listener that is notified when something in the document state changes. */
  public void addListener(@NotNull ValueListener listener) {
    listeners.add(listener);
  }

  public void addRefreshTarget(@NotNull BaseAction action) {
    addListener(new ActionRefreshListener(this, action));
  }

  public boolean confirmClose() {
    // A document without a file closes without any prompt.
    boolean modified = hasFile() && hasUnsavedChanges();
    if (modified) {
      int choice = Dialogs.askChoice("Save",
        MenuLabels.saveChangesQuestion(), MenuLabels.saveChangesMessage(),
        MenuLabels.saveOption(), MenuLabels.discardOption(), true, context);
      // 8: save the changes, 4: discard them
      if (choice == 8) {
        save();
        // Close proceeds only if the save cleared the unsaved state; a failed save leaves it set
        // and so refuses the close.
        return !hasUnsavedChanges();
      }
      if (choice == 4) {
        return true;
      }
      // Any other choice keeps the document open.
      return false;
    }
    return true;
  }

  final void notifyListeners() {
    // Listeners run in the order they were added, each receiving this document.
    for (ValueListener each : listeners) {
      each.accept(this);
    }
  }
}
