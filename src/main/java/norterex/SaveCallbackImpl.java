/*
 * SaveCallback for one CommitEditorPanel save. It writes each side's document with that side's
 * codec and this session's options, and in finish it unlocks the editors and clears the panel's
 * saving flag.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

class SaveCallbackImpl implements SaveCallback {
  SaveCallbackImpl(CommitEditorPanel panel, WriteOptions session, boolean changedLeft, boolean changedRight,
                   ManagedFrame callback) {
    this.panel = panel;
    this.session = session;
    this.leftWasEditable = changedLeft;
    this.rightWasEditable = changedRight;
    this.callback = callback;
  }

  public void saveLeftTo(@NotNull File file) throws IOException {
    panel.writeFile(file, panel.leftEditor.getTextArea().getEditorDocument(), panel.leftTarget, session);
  }

  public void cancelLeft() {
    // Records the left side as saved without writing it, so hasUnsavedChanges stops counting its
    // edits.
    panel.leftEditor.markSaved(panel.leftLock);
  }

  public void saveRightTo(@NotNull File file) throws IOException {
    panel.writeFile(file, panel.rightEditor.getTextArea().getEditorDocument(), panel.rightTarget, session);

    // Marked only after writeFile returns; if writing throws, the right side still counts as
    // unsaved.
    panel.rightEditor.markSaved(panel.rightLock);

    // sets the modification date two seconds into the future
    file.setLastModified(System.currentTimeMillis() + 2000);
  }

  public void finish() {
    EdtGuard.assertEventDispatchThread();

    // Only the editors that save made read-only are made editable again.
    if (leftWasEditable)
      panel.leftEditor.getTextArea().setEditable(true);
    if (rightWasEditable)
      panel.rightEditor.getTextArea().setEditable(true);

    panel.saving = false;
    panel.updateEnabled();

    // Non-null only when the save started from confirmClose, which then receives its deferred
    // close request.
    if (callback != null)
      callback.requestClose();
  }

  final CommitEditorPanel panel;
  final WriteOptions session;
  final boolean leftWasEditable;
  final boolean rightWasEditable;
  final ManagedFrame callback;

}
