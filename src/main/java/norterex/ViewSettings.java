/*
 * Four view flags, for recursive view and for ignored, unversioned and unchanged files, each with
 * a getter, a setter and persistence. Recursive, unversioned and unchanged start as true, and
 * ignored starts as false. save writes each flag under its field name, and load reads it back with
 * the current value as the default, so a key missing from the file leaves that flag unchanged.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ViewSettings implements Persistable {
    private boolean viewRecursive = true;
    private boolean viewUnversionedFiles = true;
    private boolean viewUnchangedFiles = true;
    /**
     * Left at the boolean default of false, while the other three flags start as true.
     */
    private boolean viewIgnoredFiles;

    public boolean getViewRecursive() {
        return this.viewRecursive;
    }

    public void setViewRecursive(boolean recursive) {
        this.viewRecursive = recursive;
    }

    public boolean getViewIgnoredFiles() {
        return this.viewIgnoredFiles;
    }

    public void setViewIgnoredFiles(boolean ignored) {
        this.viewIgnoredFiles = ignored;
    }

    public boolean getViewUnversionedFiles() {
        return this.viewUnversionedFiles;
    }

    public void setViewUnversionedFiles(boolean unversioned) {
        this.viewUnversionedFiles = unversioned;
    }

    public boolean getViewUnchangedFiles() {
        return this.viewUnchangedFiles;
    }

    public void setViewUnchangedFiles(boolean unchanged) {
        this.viewUnchangedFiles = unchanged;
    }

    /**
     * Unlike load, save declares no checked exception.
     */
    public void save(@NotNull SettingsWriter output) {
        if (output == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            output.writeBoolean("viewRecursive", this.viewRecursive);
            output.writeBoolean("viewIgnoredFiles", this.viewIgnoredFiles);
            output.writeBoolean("viewUnversionedFiles", this.viewUnversionedFiles);
            output.writeBoolean("viewUnchangedFiles", this.viewUnchangedFiles);
        }
    }

    public void load(@NotNull SettingsReader input) throws SettingsLoadException {
        if (input == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // For example, loading a fresh object from a file that holds only
            // viewIgnoredFiles=true leaves all four flags true.
            this.viewRecursive = input.readBoolean("viewRecursive", this.viewRecursive);
            this.viewIgnoredFiles = input.readBoolean("viewIgnoredFiles", this.viewIgnoredFiles);
            this.viewUnversionedFiles = input.readBoolean("viewUnversionedFiles", this.viewUnversionedFiles);
            this.viewUnchangedFiles = input.readBoolean("viewUnchangedFiles", this.viewUnchangedFiles);
        }
    }
}
