/*
 * Dialog with two check boxes, one to merge changes from the tracked branch (selected at start)
 * and one to throw away local changes. The switch action reads both through the getters after the
 * dialog closes.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SwitchOptionsDialog extends AbstractSettingsPanel {
  private final CheckBoxField mergeChangesBox;
  private final CheckBoxField discardChangesBox;

  public SwitchOptionsDialog() {
    mergeChangesBox = new CheckBoxField("Merge changes from tracked branch");
    mergeChangesBox.setSelected(true);
    discardChangesBox = new CheckBoxField("Throw away local changes");
    setAlwaysEnabled(false);
    setTitle(BranchStrings.getSwitchBranchWord());
    getOkButton().setText("Switch");
  }

  @Override
  @NotNull
  protected JComponent buildPanel() {
    MnemonicAssigner assigner = MnemonicAssigner.create();
    mergeChangesBox.addToPanel(assigner);
    discardChangesBox.addToPanel(assigner);
    assigner.assign();
    FormBuilder builder = new FormBuilder();
    builder.addFillColumn();
    builder.addRow();
    builder.addRowGap();
    builder.addRow();
    // The boxes sit in rows 0 and 2 of a single fill column, with row 1 as a gap.
    builder.add(mergeChangesBox.getComponent(), 0, 0, 1, 1, true, true, true, false);
    builder.add(discardChangesBox.getComponent(), 2, 0, 1, 1, true, true, true, false);
    return builder.build();
  }

  public boolean isMergeChanges() {
    return mergeChangesBox.isSelected();
  }

  public boolean isDiscardChanges() {
    return discardChangesBox.isSelected();
  }
}
