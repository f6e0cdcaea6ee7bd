/*
 * Options page where the user sets the path to the command-line Git executable. It places a
 * wrapped explanatory label above a GitExecutableChooser and fills the chooser from GitSettings on
 * load. On save it requires a path, runs GitExecutableVerifier on it and stores it only if both
 * succeed.
 */
package norterex;

import java.io.File;

import javax.swing.JComponent;

final class GitExecutablePage implements OptionsPanel {

    private final TaskExecutor context;
    private final ParentWindow owner;
    private final GitExecutableChooser executablePanel;

    public GitExecutablePage(TaskExecutor context, ParentWindow owner) {
        this.context = context;
        this.owner = owner;
        // The page title also serves as the chooser's settings name.
        executablePanel = new GitExecutableChooser(getTitle(), owner);
    }

    public String getTitle() {
        return PreferencesStrings.getGitExecutableName();
    }
    
    public JComponent createComponent() {
        // An immediate assigner is used here and no assign call follows, whereas UserInterfacePage
        // creates a plain assigner and calls assign itself.
        MnemonicAssigner assigner = MnemonicAssigner.createImmediate();
        executablePanel.attach(assigner);

        FormBuilder builder = new FormBuilder();
        builder.addFillColumn();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();
        builder.add(WrappingLabel.createWrappedLabel(
                "In order to use all NorteRex functionality, you need to have command line Git installed on your system. " +
                        "Provide here the full path to the installed 'git' executable.", UiFonts.getDefaultFont(), 400), 0, 0);
        builder.add(executablePanel.createComponent(), 2, 0);

        return builder.build();
    }

    public void loadSettings(GitSettings settings) {
        executablePanel.setFile(settings.getExecutablePath());
    }

    /**
     * Checks run in order: the chooser's own existence and file-type checks, then the null check
     * for an empty field, then the verifier. Every failure is raised against the chooser field,
     * and settings change only if all of them pass.
     */
    public void saveSettings(GitSettings settings) throws ValidationException2 {
        File file = executablePanel.getFile();

        if (file == null) {
            throw new ValidationException2(
                    executablePanel.getChooser(),
                    "Please specify the Git executable.",
                    "You need to install the Git command line tool on your system to be able to use NorteRex."
            );
        }

        try {
            // Verifier failures are rethrown as validation errors with the same message and
            // detail, so the dialog reports them against the chooser.
            GitExecutableVerifier.verify(file, context, owner);
        } catch (BaseException e) {
            throw new ValidationException2(
                    executablePanel.getChooser(),
                    e.getMessage(),
                    e.getDetail()
            );
        }

        settings.setGitExe(file);
    }
}
