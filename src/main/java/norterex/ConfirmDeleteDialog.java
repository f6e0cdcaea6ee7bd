/*
 * A confirmation dialog with one checkbox, labelled by the constructor's third argument. The
 * checkbox is created in the constructor and placed on the panel when buildPanel runs. isRecursive
 * reads its state back after the dialog closes.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class ConfirmDeleteDialog extends BaseConfirmDialog {
  private final CheckBoxField optionPanel;

  public ConfirmDeleteDialog(String header, String message, String label) {
    super(header, message);
    this.optionPanel = new CheckBoxField(label);
    this.setTitle(SubmoduleStrings.getSyncTitle());
    this.setHint(SubmoduleStrings.getSyncLabel());
    this.setResizable(false);
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    this.optionPanel.addToPanel(MnemonicAssigner.createImmediate());
    JComponent component = FormBuilder.adaptiveRow(this.optionPanel);
    if (component == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return component;
    }
  }

  public boolean isRecursive() {
    return this.optionPanel.isSelected();
  }
}
