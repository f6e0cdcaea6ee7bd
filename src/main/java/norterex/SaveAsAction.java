/*
 * Action that asks for a new file, points the host view and document at it, then saves there.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class SaveAsAction extends BaseAction {
  private final FileDocument state;
  private final EditorHost view;
  private final ParentWindow context;
  private final FileChooserComponent dialog;

  public SaveAsAction(@NotNull FileDocument state0, @NotNull EditorHost view0,
      @NotNull ParentWindow context0)
  {
    state = state0;
    view = view0;
    context = context0;
    dialog = FileFieldFactory.create(null, new FileChooserSettings("Save As", context), "Save As");
    state.addRefreshTarget(this);
    updateEnabled();
  }

  public void doAction() {
    File newFile = dialog.choose(context, null);
    // With no file chosen, the action returns before touching the view or the document.
    if (newFile == null) {
      return;
    }

    view.setFileName(newFile.getAbsolutePath());
    // setFile makes the pane editable and notifies listeners, which enables the Save action before
    // the write happens.
    state.setFile(newFile);
    state.save();
  }
}
