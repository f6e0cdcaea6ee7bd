/*
 * Wizard page that offers three radio choices in one button group, plus a file field and an open
 * button for the key file choice. When the localizer is restricted or the evaluation has expired,
 * the page is read-only: the key file choice is preselected and the others are disabled.
 * updateControls sets enabled states from the read-only flag, the active flag and the selection,
 * and RefreshOnChangeListener reruns it on every radio change. commitSelection and validateAndRun
 * first run saveAndValidate, which disables the page, loads the chosen file and records whether
 * the default choice was taken. createSourceFile then writes the license file.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class SourceFilePanel extends WizardPage implements FieldVisitable {

    private final SourceFileTexts settings;
    private final LoadHandler handler;

    private final RadioButtonEditor fileRadio;

    private final RadioButtonEditor defaultRadio;
    private final RadioButtonEditor customRadio;
    private final KeyFileField keyFileField;

    private final JComponent panel;

    private final File initialFile;
    private final LicenseContext fileStore;
    private final Evaluation validator;
    private final boolean readOnly;

    private final ValidationErrorReporter errorHandler;
    private final JButton openButton;

    private final JComponent defaultField;

    private final JComponent customField;
    private final JComponent extraField;
    private boolean active;

    public SourceFilePanel(
            @NotNull String baseTitle,
            @NotNull PageContext pageContext,
            @NotNull File initialFile,
            @NotNull ParentWindow parent,
            int maxWidth,
            @NotNull LicenseContext fileStore,
            @NotNull SourceFileTexts settings,
            @NotNull LoadHandler handler,
            @NotNull Evaluation validator,
            @NotNull PurchaseLinkBuilder localizer) {

        super(baseTitle, pageContext);
        this.active = true;
        this.initialFile = initialFile;
        this.fileStore = fileStore;
        this.settings = settings;
        this.validator = validator;
        this.handler = handler;
        this.errorHandler = new ValidationErrorReporter(parent);

        ButtonGroup buttonGroup = new ButtonGroup();
        defaultRadio = new RadioButtonEditor(settings.defaultRadioLabel(), buttonGroup);
        defaultField = WrappingLabel.createWrappedLabel(settings.defaultFieldLabel(), UiFonts.getDefaultFont(), maxWidth);
        fileRadio = new RadioButtonEditor(settings.fileRadioLabel(), buttonGroup);
        customField = WrappingLabel.createWrappedLabel(settings.customFieldLabel(), UiFonts.getDefaultFont(), maxWidth);

        customRadio = new RadioButtonEditor(settings.customRadioLabel(), buttonGroup);
        extraField = WrappingLabel.createWrappedLabel(settings.extraFieldLabel(), UiFonts.getDefaultFont(), maxWidth);

        keyFileField = new KeyFileField(
                Labels.fileLabel(),
                FileFieldFactory.create(null, null, null),
                parent);

        // Read-only is fixed at construction, so later changes to the localizer or evaluation have
        // no effect on it.
        this.readOnly = localizer.isRestricted() || validator.isExpired();
        if (this.readOnly) {
            fileRadio.select();
        } else {
            defaultRadio.select();
        }

        openButton = ActionComponents.createButton(
                ActionFactory.createAction(localizer, Labels.buttonLabel(), Labels.buttonText(this.readOnly), parent));

        // updateControls touches openButton, so it must run after the button exists. Because it
        // also runs before the listeners and panel, the first enabled state already matches the
        // preselected radio.
        this.updateControls();

        RefreshOnChangeListener refreshOnChange = new RefreshOnChangeListener(this);

        this.fileRadio.addListener(refreshOnChange);
        this.defaultRadio.addListener(refreshOnChange);
        this.customRadio.addListener(refreshOnChange);
        this.registerFields(this.getBindings());

        this.panel = buildPanel();
    }

    @Override
    public void validate(@NotNull FormField field) throws ValidationException {
        // Only the key file field is checked: it needs a path that is an existing regular file, so
        // a directory or a missing file fails.
        if (field == keyFileField) {
            File file = keyFileField.getFile();
            if (file == null || !file.isFile()) {
                throw new ValidationException();
            }
        }
    }

    @Override
    public @NotNull JComponent getComponent() {
        return panel;
    }

    @Override
    public String getTitle() {
        return settings.getTitle();
    }

    @Override
    public JComponent getInitialFocus() {
        if (keyFileField.hasAuxComponent()) {
            return keyFileField.getAuxComponent();
        }
        return super.getInitialFocus();
    }

    @Override
    public void reload() {
        // When the license context finds a file for the initial location, the key file choice is
        // preselected with it before the superclass reload; otherwise the current choice stays.
        File file = fileStore.findLicenseFile(initialFile);
        if (file != null) {
            keyFileField.setFile(file);
            fileRadio.select();
        }
        super.reload();
    }

    @Override
    public void commitSelection() {
        // On failure the error has already been reported, and the superclass step is skipped.
        if (!saveAndValidate()) {
            return;
        }
        super.commitSelection();
    }

    @Override
    public void validateAndRun() {
        if (!saveAndValidate()) {
            return;
        }
        super.validateAndRun();
    }

    public void setActive(boolean active) {
        // An unchanged value returns early, so no redundant enabled-state update runs.
        if (this.active == active) {
            return;
        }
        this.active = active;
        this.updateControls();
    }

    /**
     * Without the key file choice this only creates an empty license file, and createNewFile
     * leaves an existing one untouched. With it, the chosen key file is copied over the license
     * file location.
     */
    public void createSourceFile() throws IOException {
        File file = fileStore.getLicenseFile();
        if (!fileRadio.isSelected()) {
            file.createNewFile();
            return;
        }
        File source = keyFileField.getFile();
        StreamUtils2.copyFile(source, file);
    }

    protected final boolean saveAndValidate() {
        // Controls are disabled while the file loads. On success they stay disabled; only a
        // ValidationException2 turns them back on before the error is shown.
        setActive(false);
        try {
            if (fileRadio.isSelected()) {
                File file = keyFileField.getFile();
                Assert.notNull(file);
                SettingsLoader loader;
                // A format error and any other load failure map to different validation errors,
                // and the second one names the file and hints at permissions.
                try {
                    loader = fileStore.loadSettings(file);
                } catch (LicenseFormatException ex) {
                    throw new ValidationException2(keyFileField, LicenseStrings.invalidFileHint(), LicenseStrings.invalidFileMessage());
                } catch (Exception e) {
                    throw new ValidationException2(keyFileField,
                            LicenseStrings.unreadableFileMessage(file),
                            LicenseStrings.permissionsHint());
                }
                // A null loader, or a loader still without a result after load, counts as an
                // invalid file.
                if (loader != null) {
                    loader.load(handler);
                }
                if (loader == null || loader.getResult() == null) {
                    throw ValidationException2.invalidFile();
                }
            }
            // Reached only when the key file choice is off or its file loaded; records whether the
            // default choice was taken.
            validator.recordStatus(defaultRadio.isSelected());
            return true;
        } catch (ValidationException2 error) {
            setActive(true);
            errorHandler.report(error);
            return false;
        }
    }

    private void registerFields(BindingRegistry registry) {
        registry.register(fileRadio, this);
        registry.register(defaultRadio, this);
        registry.register(customRadio, this);
        registry.register(keyFileField, this);
    }

    final void updateControls() {
        // Example: read-only with active false disables all three radios, the key file field and
        // the open button. Not read-only, active and with the key file choice enables the radios,
        // the three labels, the field and the button.
        if (readOnly) {
            // only the key file option remains usable
            defaultRadio.setEnabled(false);
            defaultField.setEnabled(false);
            customRadio.setEnabled(false);
            extraField.setEnabled(false);
            fileRadio.setEnabled(active);
        } else {
            RadioButtonEditor[] radios = {defaultRadio, fileRadio, customRadio};
            RadioButtonEditor.setAllEnabled(active, radios);
            defaultField.setEnabled(active);
            customField.setEnabled(active);
            extraField.setEnabled(active);
        }
        // The key file field and the open button work only while the page is active and the key
        // file choice is selected.
        boolean flag = active && fileRadio.isSelected();
        keyFileField.setEnabled(flag);
        openButton.setEnabled(flag);
    }

    private JComponent buildPanel() {
        // Mnemonics are collected from the file choice, the open button, the key file field and
        // the other two choices, then assigned once all are registered.
        MnemonicAssigner assigner = MnemonicAssigner.create();
        fileRadio.addToPanel(assigner);
        assigner.addButton(openButton);
        keyFileField.addToPanel(assigner);
        defaultRadio.addToPanel(assigner);
        customRadio.addToPanel(assigner);
        assigner.assign();

        // Six columns and thirteen rows are declared. Placements use first indexes 0 to 12 in
        // steps of two and second indexes 0 to 5, and the open button shares first index 4 with
        // the file choice.
        FormBuilder builder = new FormBuilder();
        builder.addIndentColumn();
        builder.addColumnNoStretch();
        builder.addColumnAlt();
        builder.addColumnStretchOnResize();
        builder.addColumnAlt();
        builder.addColumnNoStretch();
        builder.addRow();
        builder.addRowIfRequired();
        builder.addRow();
        builder.addMinButtonWidthRow();
        builder.addRow();
        builder.addRowIfRequired();
        builder.addRow();
        builder.addRowIfRequired();
        builder.addRow();
        builder.addMinButtonWidthRow();
        builder.addRow();
        builder.addRowIfRequired();
        builder.addRow();
        builder.add(defaultRadio.getComponent(), 0, 0, 1, 6, true, true, true, false);
        builder.add(defaultField, 2, 1, 1, 5);
        builder.add(openButton, 4, 5);
        builder.add(fileRadio.getComponent(), 4, 0, 1, 4, true, true, true, false);
        builder.add(customField, 6, 1, 1, 5);
        builder.addFieldSpan(keyFileField, 8, 1, 1, 3);
        builder.add(customRadio.getComponent(), 10, 0, 1, 6, true, true, true, false);
        builder.add(extraField, 12, 1, 1, 5);
        return builder.build();
    }
}
