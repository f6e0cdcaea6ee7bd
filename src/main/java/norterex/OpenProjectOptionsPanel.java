/*
 * An options page titled "Project", with a three-choice option for where to open a project and two
 * check boxes. `createComponent` assigns mnemonics across all three controls before laying them
 * out in one column. `loadSettings` and `saveSettings` copy the same three values between the
 * controls and `GlobalProjectSettings`.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class OpenProjectOptionsPanel implements OptionsPanel {
    @NotNull
    private final OptionModel openProjectOption;

    @NotNull
    private final CheckBoxField startupReopenCheckBox;

    @NotNull
    private final CheckBoxField reminderCheckBox;

    public OpenProjectOptionsPanel() {

        // Each choice carries the value written to settings: true for a new window, false for the
        // current window, and null for Ask.
        openProjectOption = OptionModel.create("Open Project", new LayoutModel());
        openProjectOption.add("In new window", true);
        openProjectOption.add("In current window", false);
        openProjectOption.add("Ask", null);

        startupReopenCheckBox = new CheckBoxField("Open the last used project on start-up");
        reminderCheckBox = new CheckBoxField("Show reminder when closing a project with pushable commits");
    }

    @NotNull
    @Override
    public String getTitle() {

        return "Project";
    }

    @NotNull
    @Override
    public JComponent createComponent() {

        MnemonicAssigner listener = MnemonicAssigner.create();

        // All three controls are registered before `assign` is called, so the assigner sees the
        // full set at once.
        openProjectOption.register(listener);
        startupReopenCheckBox.addToPanel(listener);
        reminderCheckBox.addToPanel(listener);

        listener.assign();

        FormBuilder factory = new FormBuilder();

        // One column; the controls sit on rows 0, 2 and 4 with gap rows between them.
        factory.addFillColumn();
        factory.addRow();
        factory.addRowGap();

        factory.addRow();
        factory.addRowGap();

        factory.addRow();
        // The two check boxes use the same placement flags; the option group uses the shorter
        // overload.
        factory.add(startupReopenCheckBox.getComponent(), 0, 0, 1, 1, true, true, true, false);
        factory.add(openProjectOption.getComponent(), 2, 0);
        factory.add(reminderCheckBox.getComponent(), 4, 0, 1, 1, true, true, true, false);

        return factory.build();
    }
    public void loadSettings(GlobalProjectSettings settings) {

        // Each call overwrites what the controls show with the stored values.
        openProjectOption.setValue(settings.getOpenProjectInNewWindow());
        startupReopenCheckBox.setSelected(settings.isReopenLastUsedProjectOnStartUp());
        reminderCheckBox.setSelected(settings.isShowWarningUpushedChanges());
    }
    public void saveSettings(GlobalProjectSettings settings) {

        // Writes the selected choice's value, which is null when Ask is selected.
        settings.setOpenProjectInNewWindow(openProjectOption.getValue());
        settings.setReopenLastUsedProjectOnStartUp(startupReopenCheckBox.isSelected());
        settings.setShowWarningUpushedChanges(reminderCheckBox.isSelected());
    }
}
