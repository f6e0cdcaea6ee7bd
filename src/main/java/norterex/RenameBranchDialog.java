/*
 * Modal prompt for a branch's new name, with the field prefilled with the old name. The field is
 * bound to this dialog's validate, which rejects a null or unchanged name and then hands the name
 * to the BranchNameChecker. askNewName returns the field text when the dialog is confirmed, and
 * null when it is not.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RenameBranchDialog extends ActionBase implements FieldVisitable {

  private final LabeledTextField nameField;
  private final String oldName;
  private final BranchNameChecker branches;

  @Nullable
  public static String askNewName(String oldName, BranchNameChecker branches, ParentWindow owner) {
    RenameBranchDialog dialog = new RenameBranchDialog(oldName, branches);
    if (!Dialogs.showDialog(dialog, owner)) return null;
    return dialog.nameField.getText();
  }

  private RenameBranchDialog(String oldName, BranchNameChecker branches) {
    super("Change the name of an existing branch", "Enter the new name for the branch.");
    this.oldName = oldName;
    this.branches = branches;
    nameField = new LabeledTextField("Name");
    nameField.setColumns(20);
    nameField.setText(oldName);
    getBindings().register(nameField, this);
    setTitle(BranchStrings.getRenameBranchWord());
    getOkButton().setText("Rename");
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    MnemonicAssigner assigner = MnemonicAssigner.create();
    nameField.addToPanel(assigner);
    assigner.assign();
    FormBuilder builder = new FormBuilder();
    builder.addLabelColumn();
    builder.addGapColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addField(nameField, 0, 0);
    return builder.build();
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    String name = nameField.getText();
    // Example: renaming "main" to "main" is rejected with the same text the dialog shows as its
    // prompt.
    if (name == null || Comparisons.equal((Object) name, (Object) oldName)) {
      throw new ValidationException("Enter the new name for the branch.");
    }
    // Name rules are checked first and availability second, both by the shared checker.
    branches.reportError(name);
    branches.checkNameAvailable(name);
  }
}
