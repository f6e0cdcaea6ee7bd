/*
 * Dialog for switching to a remote branch. The user either creates a local branch under an
 * editable name, with optional tracking, or stays read-only. The radio buttons and the name field
 * are bound to validate, which checks only the name field. onOk asks before reusing a name the
 * checker reports a problem with, and stores that answer in confirmed. The caller reads
 * getLocalBranchName, isConfirmed and isTrackingRequested after the dialog closes.
 */
package norterex;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SwitchToRemoteBranchDialog extends ActionBase implements FieldVisitable {
  private final BranchNameChecker branches;
  private final ParentWindow owner;
  private final RadioButtonEditor createLocalButton;
  private final LabeledTextField localNameField;
  private final RadioButtonEditor readOnlyButton;
  private final CheckBoxField trackingCheckBox;
  private final FieldGroup buttonGroup;
  /**
   * True only when the user agreed to the overwrite prompt in the most recent onOk.
   */
  private boolean confirmed;

  public SwitchToRemoteBranchDialog(String suggestedName, boolean allowTracking, BranchNameChecker branches, ParentWindow owner) {
    super("Switch to remote branch", "Be careful when switching to a remote branch: commits on top of a commit can get lost easily.", AppIcons.getSwitchIcon());
    this.branches = branches;
    this.owner = owner;
    ButtonGroup group = new ButtonGroup();
    createLocalButton = new RadioButtonEditor("Create local branch", group);
    readOnlyButton = new RadioButtonEditor("Don't create local branch (just work read-only)", group);
    localNameField = new LabeledTextField(null);
    localNameField.setColumns(20);
    localNameField.setSelectAll(true);
    // The suggested name goes through makeValidName first; a null suggestion is passed to the
    // field as null.
    localNameField.setText(suggestedName != null ? branches.makeValidName(suggestedName) : null);
    trackingCheckBox = new CheckBoxField("Configure tracking, so you can push branch changes");
    // When tracking is not allowed the box is both disabled and unchecked, so isTrackingRequested
    // returns false.
    trackingCheckBox.setEnabled(allowTracking);
    trackingCheckBox.setSelected(allowTracking);
    setTitle(BranchStrings.getSwitchBranchWord());
    getOkButton().setText("Switch");
    // The name field, plus the tracking box only when tracking is allowed, are grouped under the
    // create-local radio button.
    if (allowTracking) {
      buttonGroup = FieldGroup.of(createLocalButton, FieldGroup.of(localNameField), FieldGroup.of(trackingCheckBox));
    } else {
      buttonGroup = FieldGroup.of(createLocalButton, FieldGroup.of(localNameField));
    }
    // Creating a local branch is the default choice.
    createLocalButton.select();
    registerBindings(getBindings());
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    MnemonicAssigner assigner = MnemonicAssigner.create();
    createLocalButton.addToPanel(assigner);
    readOnlyButton.addToPanel(assigner);
    trackingCheckBox.addToPanel(assigner);
    assigner.assign();
    FormBuilder builder = new FormBuilder();
    builder.addLabelColumn();
    builder.addGapColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    builder.addMinButtonWidthRow();
    builder.addRow();
    builder.add(createLocalButton.getComponent(), 0, 0);
    builder.add(localNameField.getComponent(), 0, 2);
    builder.add(trackingCheckBox.getComponent(), 2, 2, 1, 1, true, true, true, false);
    // The read-only button sits in row 4 and spans all three columns.
    builder.add(readOnlyButton.getComponent(), 4, 0, 1, 3);
    return builder.build();
  }

  public void validate(@NotNull FormField field) throws ValidationException {
    // Only the name field is validated; events from the radio buttons pass.
    if (field != localNameField) return;
    String name = getLocalBranchName();
    if (name == null) {
      throw new ValidationException("Enter the name for the local branch.");
    }
    // Only reportError runs here; a name the checker flags through getNameError is handled in onOk
    // with an overwrite prompt instead.
    branches.reportError(name);
  }

  @Override
  protected void onOpen() {
    super.onOpen();
    // The field group is re-enabled each time the dialog opens.
    buttonGroup.setEnabled(true);
  }

  @Override
  protected void onOk() {
    // Reset so that an earlier declined prompt or an earlier acceptance does not carry over.
    confirmed = false;
    String name = getLocalBranchName();
    if (name != null && branches.getNameError(name) != null) {
      // Answering no returns without super.onOk, which leaves the dialog open so the name can be
      // changed.
      if (!Dialogs.askYesNo(BranchStrings.getSwitchBranchWord(), AddBranchStrings.getBranchExistsMessage(name), AddBranchStrings.getOverwriteHint(), AddBranchStrings.getOverwriteLabel(), true, owner)) {
        return;
      }
      confirmed = true;
    }
    super.onOk();
  }

  public String getLocalBranchName() {
    if (createLocalButton.isSelected()) {
      return localNameField.getText();
    }
    return null;
  }

  public boolean isConfirmed() {
    return confirmed;
  }

  public boolean isTrackingRequested() {
    // Requires the box to be both enabled and checked.
    return trackingCheckBox.isEnabled() && trackingCheckBox.isSelected();
  }

  private void registerBindings(BindingRegistry registry) {
    registry.register(createLocalButton, this);
    registry.register(readOnlyButton, this);
    registry.register(localNameField, this);
  }
}
