/*
 * OK action for FileChooserDialog, registered with the selection source: evaluate is true only
 * while a file is selected, and running it closes with code 2 unless a set filter rejects the
 * file, which leaves the dialog open.
 */
package norterex;

import java.io.FileFilter;

import org.jetbrains.annotations.NotNull;

final class OkButtonBinding extends ConditionalAction<LayoutFactory> {
  private final FileFilter filter;
  final FileChooserDialog dialog;

  OkButtonBinding(FileChooserDialog dialog, FileFilter filter, @NotNull LayoutFactory ss) {
    super(ss);
    this.dialog = dialog;
    this.filter = filter;
    setName(CommonTexts.getOkLabel());
    ss.addConditionalAction(this);
  }

  @Override
  protected boolean evaluate(@NotNull LayoutFactory ss) {
    return dialog.getSelectedFile() != null;
  }

  @Override
  protected void performWith(@NotNull LayoutFactory ss) {
    if (filter == null || filter.accept(dialog.getSelectedFile())) {
      dialog.close(2);
    }
  }
}
