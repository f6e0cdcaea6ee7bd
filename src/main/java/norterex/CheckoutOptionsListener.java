/*
 * Keeps the checkout options dialog in step with its radio buttons. On each change it refreshes
 * which inputs are enabled and moves focus to the input of the chosen option.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class CheckoutOptionsListener implements FieldListener {
    final CheckoutOptionsDialog dialog;

    CheckoutOptionsListener(CheckoutOptionsDialog dialog) {
        this.dialog = dialog;
      }

  public void onChange(@NotNull FieldSpec ev) {
  if(ev == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  if(dialog.detachedRadio.isSelected()) {
      dialog.detachedRadio.focus(false);
    }
  dialog.updateControls();
  if(dialog.switchToExistingRadio.isSelected() && dialog.branchCombo.isEnabled()) {
      dialog.branchCombo.focus(false);
    } else if(dialog.switchToNewBranchRadio.isSelected()) {
      dialog.branchNameField.focus(false);
    }
}
}
