/*
 * JFileChooser that approves only when a file is selected and the optional filter, if set, accepts
 * it; otherwise the approve request is dropped and the chooser stays open.
 */
package norterex;

import java.io.File;
import java.io.FileFilter;

import javax.swing.JFileChooser;

final class ValidatingFileChooser extends JFileChooser {
  final FileFilter filter;

  ValidatingFileChooser(FileFilter filter) {
    super();
    this.filter = filter;
  }

  @Override
  public void approveSelection() {
    File file = getSelectedFile();
    if (file == null) {
      return;
    }
    if (filter == null || filter.accept(file)) {
      super.approveSelection();
    }
  }
}
