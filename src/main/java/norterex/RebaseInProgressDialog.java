/*
 * Confirmation dialog shown when a rebase is already under way, offering continue, skip or abort
 * as mutually exclusive radio buttons. The constructor preselects one option, and each button
 * change re-runs updateButtons to gate the OK button. After confirmation, createStep turns the
 * selected option into the matching RebaseStep.
 */
package norterex;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class RebaseInProgressDialog extends BaseConfirmDialog implements FieldListener {

    private final RadioButtonEditor continueButton;
    private final RadioButtonEditor skipButton;
    private final RadioButtonEditor abortButton;

    public RebaseInProgressDialog(boolean hasConflicts) {
        super("Rebase in progress",
                "You are currently in the middle of a rebase. Decide how do you want to proceed.");

        // The shared ButtonGroup keeps at most one of the three options selected.
        final ButtonGroup group = new ButtonGroup();
        continueButton = new RadioButtonEditor("Continue rebase", group);
        skipButton = new RadioButtonEditor("Skip current patch", group);
        abortButton = new RadioButtonEditor("Abort rebase", group);

        // With conflicts, continue is preselected. Otherwise continue is cleared and skip is
        // preselected.
        if (hasConflicts)
            continueButton.select();
        else {
            continueButton.setSelected(false);
            skipButton.select();
        }
        continueButton.addListener(this);
        skipButton.addListener(this);
        abortButton.addListener(this);

        // Run once here so the OK button starts out matching the preselection, which enables it in
        // both cases.
        updateButtons();

        setTitle(RebaseInfo.getKey());
    }

    public void onChange(@NotNull FieldSpec field) {
        updateButtons();
    }


    private void updateButtons() {
        // OK stays disabled only while none of the three options is selected.
        getOkButton().setEnabled(continueButton.isSelected() || skipButton.isSelected() || abortButton.isSelected());
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        FormBuilder builder = new FormBuilder();
        builder.addIndentColumn();
        {
            builder.addFillColumn();
            builder.addRow();

            builder.addRowGap();
            builder.addRow();

            // Gap and minimum-width rows take the odd row indices. Buttons therefore sit at rows
            // 0, 4 and 8, and their labels at rows 2, 6 and 10 in the fill column under each
            // button.
            builder.addMinButtonWidthRow();
            builder.addRow();
            builder.addRowGap();
            builder.addRow();

            builder.addMinButtonWidthRow();
            builder.addRow();
            builder.addRowGap();
            builder.addRow();

            builder.add(continueButton.getComponent(), 0, 0, 1, 2, true, true, true, false);
            builder.add(WrappingLabel.createLabelBoundTo("Restart the rebasing process after having resolved a merge conflict.", UiFonts.getDefaultFont(), continueButton.getComponent()), 2, 1, 1, 1, true, true, true, false);

            builder.add(skipButton.getComponent(), 4, 0, 1, 2, true, true, true, false);
            builder.add(WrappingLabel.createLabelBoundTo("Restart the rebasing process by skipping the current patch.", UiFonts.getDefaultFont(), skipButton.getComponent()), 6, 1, 1, 1, true, true, true, false);

            builder.add(abortButton.getComponent(), 8, 0, 1, 2, true, true, true, false);
            builder.add(WrappingLabel.createLabelBoundTo("Restore the original branch and abort the rebase operation. ", UiFonts.getDefaultFont(), abortButton.getComponent()), 10, 1, 1, 1, true, true, true, false);

            return builder.build();
        }
    }

    /**
     * Maps the chosen option to its step: continue to RebaseContinueStep, skip to SkipCommitAction
     * and abort to RebaseAbortOperation. With no option selected it throws
     * UnexpectedStateException.
     */
    public RebaseStep createStep(RootedFileLocator locator, RebaseConfiguration configuration) {
        if (continueButton.isSelected())
            return new RebaseContinueStep(locator, configuration);
        else if (skipButton.isSelected())
            return new SkipCommitAction(locator, configuration);
        else if (abortButton.isSelected())
            return new RebaseAbortOperation(locator, configuration);
        else
            throw new UnexpectedStateException();
    }

}
