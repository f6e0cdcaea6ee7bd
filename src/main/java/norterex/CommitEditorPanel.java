/*
 * Saves the merged pane and the right-side editor, and keeps the save action's enabled state in
 * step with their edits. Edits in either text area reach updateEnabled through one shared
 * EditorChangeListener, and onEnabledChanged forwards the resulting state to the EnabledListener.
 * The action cannot enable until setTargets supplies a SaveRunner. A save locks the changed
 * editors and sets saving, then leaves the writing and the clean-up to a SaveCallbackImpl that the
 * runner calls back.
 */
package norterex;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

public final class CommitEditorPanel extends BaseAction {

  public CommitEditorPanel(@NotNull MergeController controller, @NotNull EnabledListener enabledListener,
                           @NotNull ParentWindow parentWindow) {
    this.enabledListener = enabledListener;
    this.parentWindow = parentWindow;

    Refreshable listener = new EditorChangeListener(this);
    leftEditor = controller.getMergedPane().getController();
    leftEditor.getTextArea().addUpdateListener(listener);
    rightEditor = controller.getRightSide().getController();
    rightEditor.getTextArea().addUpdateListener(listener);

    // Pushes the current state to the listener once before the first computation, so the listener
    // starts with a value.
    notifyEnabled();
    updateEnabled();
  }

  /**
   * Saves the modified editors.
   */
  @Override
  public void doAction() {
    save(null);
  }

  @Override
  protected void onEnabledChanged() {
    notifyEnabled();
  }

  @Override
  protected boolean canEnable() {
    // Disabled during a save, before setTargets has run, and when neither side has changed since
    // it was last marked saved.
    return super.canEnable() && !saving && commitSaver != null && hasUnsavedChanges();
  }

  public void setTargets(@NotNull TextFileCodec leftWriter, @NotNull TextFileCodec rightWriter,
                         @NotNull SaveRunner commitSaver) {
    this.leftTarget = leftWriter;
    this.rightTarget = rightWriter;
    this.commitSaver = commitSaver;

    updateEnabled();
  }

  /**
   * Checks whether the frame can be closed. If there are unsaved changes, the user is asked whether
   * to save or discard them. If the return value is false, the frame must not be closed now; when
   * saving, the frame is notified after the save has finished.
   */
  public boolean confirmClose(ManagedFrame callback) {
    if (callback == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    // While a save runs, the frame stays open; finish only requests a close for the frame that
    // started that save.
    if (saving)
      return false;

    if (!hasUnsavedChanges())
      return true;

    int result = Dialogs.askChoice("Close", "Do you want to save your changes?",
                                       "Your changes will be lost, if you don't save them now.",
                                       "Save", "Discard", true, parentWindow);

    // A result of 4 lets the frame close without saving, and 8 starts a save whose close request
    // comes later from SaveCallbackImpl.finish; any other result keeps the frame open.
    if (result == 4) {
      return true;
    }
    else if (result == 8) {
      // start saving
      save(callback);
    }

    return false;
  }

  private boolean hasUnsavedChanges() {
    return leftEditor.isModifiedSince(leftLock) || rightEditor.isModifiedSince(rightLock);
  }

  private void notifyEnabled() {
    enabledListener.setEnabled(isEnabled());
  }

  private void save(final ManagedFrame callback) {
    // Runs before the checks and replaces currentSession with this save's options.
    WriteOptions session = createSession();
    boolean changedLeft = leftEditor.isModifiedSince(leftLock);
    boolean changedRight = rightEditor.isModifiedSince(rightLock);
    Assert.isTrue(changedLeft || changedRight);

    // Set before the hand-off so that canEnable and confirmClose refuse a second save until finish
    // clears the flag.
    saving = true;

    if (changedLeft) {
      leftEditor.getTextArea().setEditable(false);
    }
    if (changedRight) {
      rightEditor.getTextArea().setEditable(false);
    }

    commitSaver.saveBoth(changedLeft, changedRight, new SaveCallbackImpl(this, session, changedLeft, changedRight, callback));
  }

  final void writeFile(@NotNull File file, @NotNull Document2 content, @NotNull WriterFactory writerFactory, @NotNull WriteOptions options) throws IOException {
    // If building the writer throws, the first finally closes the raw stream, because nothing else
    // owns it yet; after that, closing the BufferedWriter closes what it wraps, even when write
    // throws.
    FileOutputStream fileOutputStream = new FileOutputStream(file);
    Writer writer = null;
    try {
      writer = new BufferedWriter(writerFactory.createWriter(fileOutputStream));
    } finally {
      if (writer == null) {
        fileOutputStream.close();
      }
    }
    try {
      DocumentWriter.write(content, writer, options);
    } finally {
      writer.close();
    }
  }

  private WriteOptions createSession() {
    WriteOptions options = WriteOptionsFactory.create(null, parentWindow, currentSession, rightTarget, leftTarget);
    currentSession = new WriteOptionsResult(options);
    return options;
  }

  final EditorController leftEditor;
  TextFileCodec leftTarget;
  final Object leftLock = new Object();

  final EditorController rightEditor;
  TextFileCodec rightTarget;
  final Object rightLock = new Object();

  private SaveRunner commitSaver;
  boolean saving;

  private final EnabledListener enabledListener;
  private final ParentWindow parentWindow;
  private ResultCallback currentSession;

}
