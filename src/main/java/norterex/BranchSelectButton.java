/*
 * Button inside BranchFilterPanel that opens the owner's branch menu, anchored to its own
 * component, when pressed.
 */
package norterex;

final class BranchSelectButton extends ButtonField {
  final BranchFilterPanel owner;

  public BranchSelectButton(final BranchFilterPanel owner, final String s) {
    super(Label.of(s), true, false);
    this.owner = owner;
    // Binds the mnemonic key to the translated "Select" text.
    getKeyMap().put(ButtonDefaults.mnemonicKey(), CommonTexts.translate("Select"));
  }

  protected void onAction() {
    owner.branchList.showMenu(this.getComponent());
  }
}
