/*
 * The first wizard page, where the user picks the working-tree directory. `validate` accepts only
 * an absolute path that is not a regular file. `commitSelection` then checks for `.git/config`
 * and, if it is missing, asks whether to initialise a Git working tree there, with different
 * wording for empty and non-empty directories. On acceptance it passes the directory and the init
 * flag to the wizard, remembers the directory in the path settings, and calls the base
 * `commitSelection`.
 */
package norterex;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class WorkingTreeDirectoryPage extends WizardPage implements FieldVisitable {
    @NotNull
    private final ParentWindow parentWindow;

    @NotNull
    private final PathSettings settings;

    @NotNull
    private final DirectoryField directoryField;

    @NotNull
    private final JComponent panel;

    public WorkingTreeDirectoryPage(@NotNull PathSettings settings, @NotNull ParentWindow parentWindow, @NotNull OpenWorkingTreeWizard wizard) {

        super(OpenWorkingTreeStrings.getActionTitle(), wizard);

        this.settings = settings;
        this.parentWindow = parentWindow;

        directoryField = new DirectoryField(OpenWorkingTreeStrings.getActionTitle(), parentWindow);
        // Starts with the directory remembered by the last successful commitSelection.
        directoryField.setDirectory(settings.getLastProject());
        panel = buildPanel();

        getBindings().register(directoryField, this);
    }


    @NotNull
    @Override
    public JComponent getComponent() {

        return panel;
    }

    @Override
    public void validate(@NotNull FormField textInput) throws ValidationException {

        if (textInput == directoryField) {
            File directory = directoryField.getFile(false);

            // A path that does not exist yet passes, since `isFile` is false for it;
            // `InitDirectoryTask` later creates it with `mkdirs` if needed.
            if ((directory == null) || !directory.isAbsolute() || directory.isFile()) {
                throw new ValidationException("Please specify the root directory of a Git working tree.");
            }
        }
    }

    @Override
    public void commitSelection() {

        File directory = Assert.assertNotNull(directoryField.getFile(false));
        // Only `.git/config` counts, so a bare-layout directory or one with just a `.git` folder
        // is still treated as needing init.
        boolean needInit = !GitDirectories.hasDotGitConfig(directory);

        if (needInit) {
            // The empty and non-empty prompts differ only in their detail text and the boolean
            // passed to `askYesNo`.
            if (StreamUtils2.listFiles(directory).isEmpty()) {
                if (!Dialogs.askYesNo(
                    ((OpenWorkingTreeWizard) getModel()).getTitle(),
                    "Should a Git working tree be initialized?",
                    "The specified directory is not yet version controlled by Git.",
                    "Initialize",
                    false,
                    parentWindow)) {

                    // Declining stores nothing and skips super.commitSelection().
                    return;
                }
            }
            else {
                if (!Dialogs.askYesNo(
                    ((OpenWorkingTreeWizard) getModel()).getTitle(),
                    "Should a Git working tree be initialized?",
                    "The specified directory is not yet version controlled by Git but not empty.",
                    "Initialize",
                    true,
                    parentWindow)) {

                    return;
                }
            }
        }

        ((OpenWorkingTreeWizard) getModel()).setDirectory(directory, needInit);

        // Saved as soon as the page commits, even while the init task is still pending.
        settings.setLastProject(directory);

        super.commitSelection();
    }

    @Override
    public String getDescription() {

        return "Specify the Git working tree to open.";
    }


    private JComponent buildPanel() {

        MnemonicAssigner listener = MnemonicAssigner.create();

        directoryField.addToPanel(listener);

        listener.assign();

        FormBuilder factory = new FormBuilder();

        factory.addLabelColumn();
        factory.addGapColumn();

        factory.addFillColumn();
        factory.addRow();

        factory.addField(directoryField, 0, 0);

        return factory.build();
    }
}
