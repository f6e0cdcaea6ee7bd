/*
 * Wraps a file field for picking the Git executable and adds a platform-specific install hint,
 * checking the chosen path when it is read back. Callers first attach the field to a mnemonic
 * assigner and build the component. They then read the file with getFile, which accepts an empty
 * field but rejects paths that are missing or are not plain files.
 */
package norterex;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

public final class GitExecutableChooser {

    private final KeyFileField chooser;
    private final JComponent panel;

    public GitExecutableChooser(String settingsName, ParentWindow owner) {
        FileExtensionFilter filter;
        // Only Windows restricts the file dialog to executables; every other platform passes a
        // null filter.
        if (Platform.isWindows()) {
            filter = new FileExtensionFilter("Executables (*.exe)", "*.exe");
        } else {
            filter = null;
        }

        FileChooserSettings fileChooserSettings = new FileChooserSettings(settingsName, owner);
        chooser = new KeyFileField(
                PreferencesStrings.getGitExecutableName(),
                FileFieldFactory.create(filter, fileChooserSettings, "Select Git Executable"),
                owner);
        panel = HtmlLabel.create(getInstallHint(), 400);
    }

    public void setFile(@Nullable File file) {
        chooser.setFile(file);
    }

    /**
     * An empty field yields null without error, so the caller decides whether a path is required.
     * A non-null path must exist and be a regular file, and each failure is raised against the
     * field. Example: choosing a directory, such as the folder Git is installed in, passes the
     * exists check and fails the isFile check.
     */
    public File getFile() throws ValidationException2 {
        File file = chooser.getFile();
        if (file == null) {
            return null;
        }

        if (!file.exists()) {
            throw new ValidationException2(
                    chooser,
                    "Please specify the git executable.",
                    "The specified path does not exist.");
        }
        if (!file.isFile()) {
            throw new ValidationException2(
                    chooser,
                    "Please specify the git executable.",
                    "The specified path does not indicate a file.");
        }

        return file;
    }

    public FieldSpec getChooser() {
        return chooser;
    }

    public void attach(MnemonicAssigner assigner) {
        chooser.addToPanel(assigner);
    }

    public JComponent createComponent() {
        FormBuilder builder = new FormBuilder();
        builder.addLabelColumn();
        builder.addGapColumn();
        builder.addFillColumn();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();

        // The rows are field, gap, field. The file field takes row 0, and the hint goes in row
        // index 2, column 2, which is the fill column after the label and gap columns, so the hint
        // sits under the input.
        builder.addField(chooser, 0, 0);

        builder.add(panel, 2, 2, 1, 1, true, true, true, false);

        return builder.build();
    }

    /**
     * Chooses the hint text by platform: Windows is checked first, then Mac, and any other system
     * gets a generic package-manager hint.
     */
    private String getInstallHint() {
        String installHint;
        if (Platform.isWindows()) {
            installHint = "<html><body>You can download Git for Windows from <a href=\"http://code.google.com/p/msysgit/\">code.google.com/p/msysgit</a>.</body></html>";
        } else if (Platform.isMac()) {
            installHint = "<html><body>You can download Git for OS&nbsp;X from <a href=\"http://code.google.com/p/git-osx-installer/\">code.google.com/p/git-osx-installer</a>.</body></html>";
        } else {
            installHint = "<html><body>Use your favorite package manager to install Git.</body></html>";
        }
        return installHint;
    }
}
