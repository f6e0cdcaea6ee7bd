/*
 * First wizard page, with three radio buttons in one group choosing the rebase mode. Any button
 * change, and applying the page, call setTreeMode on the dialog: current branch means tree mode,
 * HEAD commits to selected commit means single-commit graph selection, and selected commits to
 * HEAD means range selection. Committing the page starts the graph build.
 */
package norterex;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class RebaseModePanel
        extends WizardPage
        implements FieldListener
{
    private final RadioButtonEditor currentBranchButton;
    private final RadioButtonEditor selectedCommitButton;
    private final RadioButtonEditor headCommitButton;
    private final JComponent panel;

    public RebaseModePanel(RebaseDialog rebaseDialog, PathChangeDetector changeDetector){
        super("Mode", rebaseDialog);
        if(rebaseDialog == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        ButtonGroup group = new ButtonGroup();
        this.currentBranchButton = new RadioButtonEditor("Current branch onto its tracked branch", group);
        this.selectedCommitButton = new RadioButtonEditor("Selected commit(s) to HEAD", group);
        this.headCommitButton = new RadioButtonEditor("HEAD commits to selected commit", group);
        this.panel = buildPanel();
        // The current-branch option is offered only when a change detector exists and reports at
        // least one target change. Otherwise it is disabled, its label gets the reason (no tracked
        // branch when the detector is null, nothing to rebase otherwise), and the selected-commit
        // option becomes the default.
        if(changeDetector != null && changeDetector.getTargetChanges().size() > 0){
            this.currentBranchButton.select();
        }
        else{
            this.currentBranchButton.setEnabled(false);
            this.currentBranchButton.setText(this.currentBranchButton.getText() + (changeDetector == null ? " - currently working tree branch has no tracked branch" : " - currently nothing to rebase from tracked branch"));
            this.selectedCommitButton.select();
        }
        // Listeners are added after the initial selection, so construction does not call into the
        // dialog, whose graph page does not exist yet.
        this.currentBranchButton.addListener(this);
        this.selectedCommitButton.addListener(this);
        this.headCommitButton.addListener(this);
    }

    @Override
    public String getDescription(){
        return "Select what you want to rebase and into which direction.";
    }

    @Override
    public JComponent getComponent(){
        JComponent jComponent = this.panel;
        if(jComponent == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jComponent;
    }

    public void onChange(FieldSpec rebaseField){
        if(rebaseField == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        updateRebase();
    }

    @Override
    public void onApply(){
        // Pushes the current mode to the dialog and then clears the dialog's message when the page
        // is applied.
        updateRebase();
        ((RebaseDialog)getModel()).setMessage((String)null, true);
    }

    @Override
    public void commitSelection(){
        ((RebaseDialog)getModel()).buildGraph();
    }

    private void updateRebase(){
        ((RebaseDialog)getModel()).setTreeMode(this.currentBranchButton.isSelected(), this.headCommitButton.isSelected());
    }

    private JComponent buildPanel(){
        MnemonicAssigner aMnemonicAssigner = MnemonicAssigner.create();
        this.currentBranchButton.addToPanel(aMnemonicAssigner);
        this.selectedCommitButton.addToPanel(aMnemonicAssigner);
        this.headCommitButton.addToPanel(aMnemonicAssigner);
        aMnemonicAssigner.assign();
        FormBuilder aFormBuilder = new FormBuilder();
        aFormBuilder.addFillColumn();
        aFormBuilder.addRow();
        aFormBuilder.addRowGap();
        aFormBuilder.addRow();
        aFormBuilder.addRowGap();
        aFormBuilder.addRow();
        // Buttons go in rows 0, 2 and 4, leaving rows 1 and 3 as the gaps declared between them.
        aFormBuilder.add(this.currentBranchButton.getComponent(), 0, 0, 1, 1, true, true, true, false);
        aFormBuilder.add(this.selectedCommitButton.getComponent(), 2, 0, 1, 1, true, true, true, false);
        aFormBuilder.add(this.headCommitButton.getComponent(), 4, 0, 1, 1, true, true, true, false);
        return aFormBuilder.build();
    }
}
