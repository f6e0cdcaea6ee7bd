/*
 * Presents a JFileChooser as dialog content: the chooser itself is the component, and
 * bindListeners attaches a ChooserActionListener so approving closes with code 2 and cancelling
 * with code 1, which Dialogs.showDialog reads.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.jetbrains.annotations.NotNull;

final class FileChooserPanel extends DialogContent {
  final JFileChooser chooser;

  FileChooserPanel(JFileChooser chooser) {
    this.chooser = chooser;
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    JFileChooser chooser = this.chooser;
    if (chooser != null) return chooser;
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @Override
  protected void bindListeners() {
    chooser.addActionListener(new ChooserActionListener(this));
  }
}
