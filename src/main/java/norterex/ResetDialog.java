/*
 * Lets the user pick one commit and a reset mode. The chooser is built from
 * GraphRequest.fromRepository(repository), and three radio buttons in one ButtonGroup stand for
 * DEFAULT, SOFT and HARD; the constructor selects the one matching the model's stored mode. Each
 * tab change writes the current choice back into the model, and callers read the result through
 * getSelectedCommit and getSelectedMode.
 */
package norterex;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class ResetDialog extends ChooserAction {
    private final ResetModeModel model;

    private final RadioButtonEditor defaultResetButton;

    private final RadioButtonEditor mixedResetButton;

    private final RadioButtonEditor hardResetButton;

    public ResetDialog(final RepositoryRef repository, final ChooserContext context, final ParentWindow parentWindow,
                       final ResetModeModel model) {
        super(GraphRequest.fromRepository(repository), ResetTexts.getDialogTitle(), ResetTexts.getDialogMessage(),
              null, context, parentWindow);

        // Sharing one Swing ButtonGroup makes the three buttons mutually exclusive, so at most one
        // of them reports isSelected as true.
        final ButtonGroup buttonGroup = new ButtonGroup();

        this.model = model;
        // Button names differ from their texts: defaultResetButton shows the mixed description and
        // maps to DEFAULT, and mixedResetButton shows the soft description and maps to SOFT.
        defaultResetButton = new RadioButtonEditor(ResetTexts.getMixedDescription(), buttonGroup);
        mixedResetButton = new RadioButtonEditor(ResetTexts.getSoftDescription(), buttonGroup);
        hardResetButton = new RadioButtonEditor(ResetTexts.getHardDescription(), buttonGroup);

        setTitle(ResetTexts.getName());
        getOkButton().setText(ResetTexts.getShortName());
        getChooser().setAutoSelect(true);

        final ResetMode currentMode = model.getMode();
        // A null mode selects the default (mixed) button, so getSelectedMode never returns null.
        if (currentMode == null || currentMode == ResetMode.DEFAULT) {
            defaultResetButton.select();
        } else if (currentMode == ResetMode.SOFT) {
            mixedResetButton.select();
        } else if (currentMode == ResetMode.HARD) {
            hardResetButton.select();
        } else if (currentMode == ResetMode.MIXED) {
            // A stored MIXED shares the default button, so getSelectedMode reports it back as
            // DEFAULT.
            defaultResetButton.select();
        } else {
            // Any other mode value fails construction.
            throw new UnexpectedStateException();
        }

    }

    @Override
    protected void configure(final ChooserPresenter presenter) throws ValidationException {
        // loadItemsOrThrow may throw ValidationException, which configure passes on; the text
        // states the one-commit requirement.
        presenter.loadItemsOrThrow("Select exactly one commit to reset the Working Tree to.");
    }

    @Override
    protected void onTabChanged(final int tabIndex) {
        super.onTabChanged(tabIndex);
        // Keeps the model in step with the radio buttons each time the tab changes, after the
        // superclass has handled the switch.
        model.setMode(getSelectedMode());
    }

    @Override
    protected JComponent createContent() {
        // The chooser and all three buttons are registered before assign(), so it sees every
        // labelled control in one pass.
        MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
        getChooser().bindProgress(mnemonicAssigner);
        defaultResetButton.addToPanel(mnemonicAssigner);
        mixedResetButton.addToPanel(mnemonicAssigner);
        hardResetButton.addToPanel(mnemonicAssigner);
        mnemonicAssigner.assign();

        final FormBuilder formBuilder = new FormBuilder();

        // Column 0 is the indent and column 1 fills, so descriptions placed in column 1 sit
        // indented under buttons that span both columns.
        formBuilder.addIndentColumn();
        formBuilder.addFillColumn();
        // Row 0 stretches for the chooser; each later group is a gap row followed by three rows,
        // giving rows 1 to 4, 5 to 8 and 9 to 12.
        formBuilder.addStretchRow();

        formBuilder.addRowGap();
        formBuilder.addRow();
        formBuilder.addRow();
        formBuilder.addRow();

        formBuilder.addRowGap();
        formBuilder.addRow();
        formBuilder.addRow();
        formBuilder.addRow();

        formBuilder.addRowGap();
        formBuilder.addRow();
        formBuilder.addRow();
        formBuilder.addRow();

        // The chooser takes row 0 across both columns; buttons follow on rows 2, 6 and 10 and
        // their texts on rows 4, 8 and 12, leaving rows 3, 7 and 11 as spacers.
        formBuilder.add(getChooser().createComponent(), 0, 0, 1, 2);

        // Reset mixed
        formBuilder.add(defaultResetButton.getComponent(), 2, 0, 1, 2, true, true, true, false);
        formBuilder.add(WrappingLabel.createLabel(ResetTexts.getMixedWarning(), UiFonts.getDefaultFont()),
                                 4, 1);

        // Reset soft
        formBuilder.add(mixedResetButton.getComponent(), 6, 0, 1, 2, true, true, true, false);
        formBuilder.add(WrappingLabel.createLabel(ResetTexts.getSoftDetail(), UiFonts.getDefaultFont()), 8,
                                 1);

        // Reset hard
        formBuilder.add(hardResetButton.getComponent(), 10, 0, 1, 2, true, true, true, false);
        formBuilder.add(WrappingLabel.createLabel(ResetTexts.getHardWarning(), UiFonts.getDefaultFont()),
                                 12, 1);

        JComponent component = formBuilder.build();
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    public CommitId getSelectedCommit() {
        // Assumes the chooser has exactly one selection; with none the assertion fails.
        return Assert.assertNotNull(getChooser().getSingleSelection()).getRevision();
    }

    public ResetMode getSelectedMode() {
        // Reads the buttons in the same order the constructor sets them; the final branch is
        // reached only if no button is selected.
        if (defaultResetButton.isSelected()) {
            return ResetMode.DEFAULT;
        } else if (mixedResetButton.isSelected()) {
            return ResetMode.SOFT;
        } else if (hardResetButton.isSelected()) {
            return ResetMode.HARD;
        } else {
            throw new UnexpectedStateException();
        }
    }
}
