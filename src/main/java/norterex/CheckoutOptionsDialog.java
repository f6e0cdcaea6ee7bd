/*
 * Asks how a chosen commit should be checked out: by switching to a local branch from the combo,
 * by creating a new local branch whose name is typed or picked, or detached. The three radios
 * share one group, and CheckoutOptionsListener reacts to them through updateControls, which
 * enables only the input of the selected option. onOk may ask whether to overwrite an existing
 * branch. The getters then report the choice as a branch ref, as a new name plus the confirmed
 * flag, or as nulls for a detached checkout.
 */
package norterex;

import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class CheckoutOptionsDialog extends BaseDialog implements FieldVisitable {

  @NotNull
  final RadioButtonEditor switchToExistingRadio;
  @NotNull
  final RadioButtonEditor switchToNewBranchRadio;
  @NotNull
  final RadioButtonEditor detachedRadio;
  @NotNull
  final PopupButton branchCombo;
  @NotNull
  final BranchNameInput branchNameField;

  private final ParentWindow context;
  /**
   * Checks the typed branch name, both in validate and before the overwrite question in onOk.
   */
  private final BranchNameChecker refResolver;

  /**
   * True only when the user agreed to overwrite an existing branch.
   */
  private boolean confirmed;

  public CheckoutOptionsDialog(@NotNull List commits, List branches, BranchNameChecker checker, ParentWindow host) {
  super("Check out commit or switch to local branch", "Probably it's better switching to a local branch instead to check out the commit.");
  refResolver = checker;
  context = host;
  ButtonGroup group = new ButtonGroup();
  switchToExistingRadio = new RadioButtonEditor("Switch to existing local branch", group);
  switchToNewBranchRadio = new RadioButtonEditor("Switch to new local branch", group);
  detachedRadio = new RadioButtonEditor("Check out commit without switching to a branch", group);
  branchCombo = new PopupButton(null, new NameConverter());
  branchCombo.setItems(commits);
  // The existing-branch option is usable only when at least one local branch was passed in;
  // otherwise the new-branch option becomes the default below.
  switchToExistingRadio.setEnabled(branchCombo.getItemCount() > 0 ? true : false);
  branchNameField = createBranchField(branches);
  if(switchToExistingRadio.isEnabled()) {
      switchToExistingRadio.select();
    } else {
      switchToNewBranchRadio.select();
    }
  CheckoutOptionsListener listener = new CheckoutOptionsListener(this);
  switchToExistingRadio.addListener(listener);
  switchToNewBranchRadio.addListener(listener);
  detachedRadio.addListener(listener);
  setTitle(CheckOutStrings.getName());
  registerControls(getBindings());
  // The listener is added after the initial select, so no change event fired for it; this call
  // applies the matching enabled states.
  updateControls();
}

  @NotNull
  @Override
  protected JComponent buildPanel() {
  MnemonicAssigner assigner = MnemonicAssigner.create();
  switchToExistingRadio.addToPanel(assigner);
  switchToNewBranchRadio.addToPanel(assigner);
  detachedRadio.addToPanel(assigner);
  assigner.assign();
  // Without local branches the existing-branch row is left out. This gives two rows (new branch at
  // row 0, detached at row 2) instead of three rows at 0, 2 and 4, with gap rows between them.
  if(!switchToExistingRadio.isEnabled()) {
      FormBuilder builder = new FormBuilder();
      builder.addFillColumn();
      builder.addRow();
      builder.addGapRow();
      builder.addRow();
      builder.add(FormBuilder.pairRow(switchToNewBranchRadio.getComponent(),
          branchNameField.getComponent()), 0, 0);
      builder.add(detachedRadio.getComponent(), 2, 0, 1, 1, true, true, true,
          false);
      JComponent component = builder.build();
      if(component != null) {
          return component;
        }
    } else {
      LayoutModel layout = new LayoutModel();
      FormBuilder builder = new FormBuilder();
      builder.addFillColumn();
      builder.addRow(0, layout);
      builder.addGapRow();
      builder.addRow(0, layout);
      builder.addGapRow();
      builder.addRow(0, layout);
      builder.add(FormBuilder.pairRow(switchToExistingRadio.getComponent(),
          branchCombo.getComponent()), 0, 0);
      builder.add(FormBuilder.pairRow(switchToNewBranchRadio.getComponent(),
          branchNameField.getComponent()), 2, 0);
      builder.add(detachedRadio.getComponent(), 4, 0, 1, 1, true, true, true,
          false);
      JComponent component = builder.build();
      if(component != null) {
          return component;
        }
    }
  // Reached only when builder.build() returned null in either layout.
  throw new IllegalStateException("@NotNull method must not return null");
}

  public void validate(@NotNull FormField control) throws ValidationException {
  if(control == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  // Only the branch name field is checked here. A missing name is rejected with a message, and
  // other name checks are left to the checker's reportError.
  if(control == branchNameField) {
      String branchName = branchNameField.getText();
      if(branchName == null) {
          throw new ValidationException("Enter the name for the local branch.");
        }
      refResolver.reportError(branchName);
    }
}

  @Override
  protected void onOk() {
  // Cleared on every OK so the flag reflects only this attempt; for the existing-branch and
  // detached options it stays false.
  confirmed = false;
  if(!switchToNewBranchRadio.isSelected()) {
  } else {
      String branchName = (String)Assert.notNull((Object)branchNameField.getText());
      // A name error leads to an overwrite question. Declining returns before
      // super.onOk(). Accepting sets confirmed, which CheckoutRequest passes on as its
      // force flag.
      if(refResolver.getNameError(branchName) != null) {
        if(!Dialogs.askYesNo(CheckOutStrings.getName(),
            AddBranchStrings.getBranchExistsMessage(branchName),
            AddBranchStrings.getOverwriteHint(),
            AddBranchStrings.getOverwriteLabel(), true, context)) {
          return;
        }
        confirmed = true;
      }
    }
  super.onOk();
}

  @Override
  protected void onCancel() {
  super.onCancel();
  if(branchCombo.isEnabled()) {
      branchCombo.focus(false);
    } else {
      branchNameField.focus(false);
    }
}

  public CommitRef getSelectedCommit() {
  // Both getters return null for the detached option, so the caller then has neither a branch ref
  // nor a new name.
  return switchToExistingRadio.isSelected() ? (CommitRef)branchCombo.getSelectedItem(): null;
}

  public String getNewBranchName() {
  return switchToNewBranchRadio.isSelected() ? (String)Assert.notNull((Object)branchNameField.getText()): null;
}

  public boolean isConfirmed() {
  return confirmed;
}

  final void updateControls() {
  branchCombo.setEnabled(switchToExistingRadio.isSelected());
  branchNameField.setEnabled(switchToNewBranchRadio.isSelected());
}

  private void registerControls(BindingRegistry registry) {
  registry.register(switchToExistingRadio, this);
  registry.register(switchToNewBranchRadio, this);
  registry.register(detachedRadio, this);
  registry.register(branchCombo, this);
  registry.register(branchNameField, this);
}

  @NotNull
  private static BranchNameInput createBranchField(@NotNull List branches) {
  // With two or more suggested names the input is a combo of them. With one or none it is a plain
  // text field; both kinds are 20 columns wide.
  if(branches.size() > 1) {
      BranchNameComboInput input = new BranchNameComboInput(null);
      input.setItems(branches, false);
      input.setColumns(20);
      return input;
    }
  BranchNameTextInput input = new BranchNameTextInput(null);
  input.setColumns(20);
  // a single remote branch is offered as the default name
  if(branches.size() == 1) {
      input.setText((String)branches.get(0));
    }
  return input;
}
}
