/*
 * Confirmation dialog that lists the change set as a selectable tree, with a delete-local-files
 * checkbox. The checkbox starts from the stored option unless the set contains missing files.
 * Whatever the checkbox shows is written back to that option on result. The hint asking for a
 * selection follows the tree through the change listener.
 */
package norterex;

import java.util.Collections;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RemoveFilesDialog extends BaseConfirmDialog
  implements ValueListener
{
  private final RefTreeView model;
  private final CheckBoxField keepLocalCheckbox;
  private final DeleteLocalOption deleteOption;

  public RemoveFilesDialog(ChangeSet changeSet, @NotNull final DeleteLocalOption deleteOption)
  {
    super("Remove files from the repository", "Select the files you want to remove from the repository or working tree.",
      AppIcons.getRemoveIcon());
    this.deleteOption = deleteOption;

    model = new RefTreeView(null);
    keepLocalCheckbox = new CheckBoxField(RemoveTexts.getDeleteLocalLabel());

    setTitle(RemoveTexts.getRemoveLabel());
    getOkButton().setText(RemoveTexts.getConfirmLabel());

    model.setRefs(changeSet, ChangeFilter.ACCEPT_ALL);
    // Missing files can't be deleted locally, so the option is disabled for them
    if (changeSet.hasStates(Collections.singleton(WorkingTreeState.MISSING)))
    {
      keepLocalCheckbox.setEnabled(false);
      keepLocalCheckbox.setSelected(false);
    }
    else
    {
      keepLocalCheckbox.setEnabled(true);
      keepLocalCheckbox.setSelected(deleteOption.isKeepLocalFiles());
    }

    model.setChangeListener(this);

    // Sets the hint for the initial selection, before any change event arrives.
    onModelChanged(model);
  }

  public void onModelChanged(RefTreeView refTree)
  {
    setHint(refTree.isSelectionEmpty() ? "Select at least one file to remove from the repository." : null);
  }

  @NotNull
  protected JComponent buildPanel()
  {
    MnemonicAssigner assigner = MnemonicAssigner.create();
    keepLocalCheckbox.addToPanel(assigner);
    assigner.assign();

    FormBuilder builder = new FormBuilder();
    builder.addStretchRow();
    builder.addGap();
    builder.addFillColumn();
    builder.addRow();
    builder.add(model.createComponent(200, 400), 0, 0);
    builder.add(keepLocalCheckbox.getComponent(), 2, 0, 1, 1, true, true, true, false);
    JComponent component = builder.build();
    return component;
  }

  protected void onResult(final int newIndex)
  {
    super.onResult(newIndex);

    // Runs for any result index, so a disabled and cleared checkbox stores false in the option.
    deleteOption.setKeepLocalFiles(keepLocalCheckbox.isSelected());
  }

  public FileEntryMap getSelectedFiles()
  {
    return model.getSelection();
  }

  public boolean isKeepLocalFiles()
  {
    return keepLocalCheckbox.isSelected();
  }

  public void accept(Object arg0)
  {
    onModelChanged((RefTreeView) arg0);
  }
}
