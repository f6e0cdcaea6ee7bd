/*
 * Options page with a limit on how many files can be open at once, an optional system-tray
 * checkbox and a DateFormatPanel. The checkbox is created only where tray icons are supported and
 * the platform is not Mac. Every later step checks it for null, and the layout and the restart
 * footnote both depend on whether it exists.
 */
package norterex;

import javax.swing.JComponent;

final class UserInterfacePage implements OptionsPanel {

    private final CheckBoxField trayCheckbox;
    private final SpinnerRow spinner;
    private final DateFormatPanel restartNote;

    public UserInterfacePage() {
        // The asterisk in the label refers to the restart footnote, which appears only in the
        // layout that includes this checkbox.
        trayCheckbox = TrayIconFactory.isSupported() && !Platform.isMac() ? new CheckBoxField("Nest in System Tray*") : null;
        spinner = SpinnerRow.create(
                new LabeledComponentRow(
                        OpenFilesMessages.getLimitPreferenceLabel(),
                        OpenFilesMessages.getFilesAtOnceLabel()
                ),
                1,
                100);
        restartNote = new DateFormatPanel("*");
    }

    public String getTitle() {
        return "User Interface";
    }

    public JComponent createComponent() {
        // Every field is registered with the assigner first, and assign is then called once for
        // the whole page.
        MnemonicAssigner assigner = MnemonicAssigner.create();
        if (trayCheckbox != null) {
            trayCheckbox.addToPanel(assigner);
        }
        restartNote.addChangeListener(assigner);
        spinner.getSpinnerField().addToPanel(assigner);
        assigner.assign();

        // Without the checkbox there are two rows, spinner and date panel, and null is passed so
        // no footnote is shown. With the checkbox, it takes row index 2, and the date panel moves
        // to row index 4 with the footnote text.
        if (trayCheckbox == null) {
            FormBuilder builder = new FormBuilder();
            builder.addLabelColumn();
            builder.addGapColumn();
            builder.addFillColumn();
            builder.addRow();
            builder.addRowGap();
            builder.addRow();
            builder.addField(spinner.getSpinnerField(), 0, 0);
            builder.add(restartNote.buildPanel((String) null), 2, 0, 1, 3);
            return builder.build();
        } else {
            FormBuilder builder = new FormBuilder();
            builder.addLabelColumn();
            builder.addGapColumn();
            builder.addFillColumn();
            builder.addRow();
            builder.addRowGap();
            builder.addRow();
            builder.addRowGap();
            builder.addRow();
            builder.addField(spinner.getSpinnerField(), 0, 0);
            builder.add(trayCheckbox.getComponent(), 2, 0, 1, 3, true, true, true, false);
            builder.add(restartNote.buildPanel("*) these options require an application restart to be applied"), 4, 0, 1, 3);
            return builder.build();
        }
    }

    public void loadSettings(
            DateFormatSettings dateFormatSettings, EditorSettings editorSettings,
            WindowSettings windowSettings) {
        if (trayCheckbox != null) {
            trayCheckbox.setSelected(windowSettings.getNestInTrayForRegularStartup());
        }
        spinner.setValue(editorSettings.getMaxOpenFiles());
        restartNote.loadSettings(dateFormatSettings);
    }

    public void saveSettings(
            DateFormatSettings dateFormatSettings, EditorSettings editorSettings,
            WindowSettings windowSettings) throws ValidationException2 {
        // When the checkbox does not exist, the stored tray setting is left unchanged.
        if (trayCheckbox != null) {
            windowSettings.setNestInTrayForRegularStartup(trayCheckbox.isSelected());
        }
        editorSettings.setMaxOpenFiles(spinner.getValue());
        restartNote.saveSettings(dateFormatSettings);
    }
}
