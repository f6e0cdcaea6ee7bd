package norterex;

import java.io.FileFilter;

import org.jetbrains.annotations.NotNull;

/**
 * The OK action is available only while the dialog has a selection.
 */
final class OkButtonBinding extends ConditionalAction<SelectionSource> {
  private final FileFilter filter;
  final FileChooserDialog dialog;

  OkButtonBinding(FileChooserDialog dialog, FileFilter filter, @NotNull SelectionSource ss) {
    super(ss);
    this.dialog = dialog;
    this.filter = filter;
    setName(Localizer2.getOkLabel());
    ss.register(this);
  }

  @Override
  protected boolean evaluate(@NotNull SelectionSource ss) {
    return dialog.getSelectedFile() != null;
  }

  @Override
  protected void performWith(@NotNull SelectionSource ss) {
    // Closes with result 2, which Dialogs.showDialog reports as approval. A null filter accepts
    // any selection.
    if (filter == null || filter.accept(dialog.getSelectedFile())) {
      dialog.close(2);
    }
  }
}
