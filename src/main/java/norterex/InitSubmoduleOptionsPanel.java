/*
 * Confirmation dialog for initializing all submodules, holding one checkbox for pulling the
 * submodule repositories. InitSubmoduleAction reads isPullRequested after OK.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class InitSubmoduleOptionsPanel extends BaseConfirmDialog {
    private final CheckBoxField pullCheckBox = new CheckBoxField(SubmoduleStrings.getPullRepositoriesLabel());

    public InitSubmoduleOptionsPanel() {
        super(SubmoduleStrings.getInitializeAllTitle(), SubmoduleStrings.getInitializeInfo());
        this.setTitle(SubmoduleStrings.getInitializeDialogTitle());
        this.getOkButton().setText(SubmoduleStrings.getInitializeLabel());
        this.setResizable(false);
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        this.pullCheckBox.addToPanel(assigner);
        // Mnemonics are assigned only after every field has been added to the assigner.
        assigner.assign();
        JComponent component = FormBuilder.adaptiveRow(this.pullCheckBox);
        return component;
    }

    public boolean isPullRequested() {
        return this.pullCheckBox.isSelected();
    }
}
