/*
 * Persisted stash options: three booleans with getters and setters. save writes each under its own
 * key, and load reads each key with the current value as the fallback. Missing keys therefore keep
 * the defaults: restoreIndex true, the other two false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class StashSaveSettings implements Persistable {
    private boolean dropAfterApplying;
    /**
     * Defaults to true, unlike the other two flags.
     */
    private boolean restoreIndex = true;
    private boolean addUntrackedFiles;

    public boolean isDropAfterApplying() {
        return this.dropAfterApplying;
    }

    public void setDropAfterApplying(boolean dropAfterApplying) {
        this.dropAfterApplying = dropAfterApplying;
    }

    public boolean isRestoreIndex() {
        return this.restoreIndex;
    }

    public void setRestoreIndex(boolean restoreIndex) {
        this.restoreIndex = restoreIndex;
    }

    public boolean isAddUntrackedFiles() {
        return this.addUntrackedFiles;
    }

    public void setAddUntrackedFiles(boolean addUntrackedFiles) {
        this.addUntrackedFiles = addUntrackedFiles;
    }


    public void save(@NotNull SettingsWriter writer) {
        writer.writeBoolean("dropAfterApplying", this.dropAfterApplying);
        writer.writeBoolean("restoreIndex", this.restoreIndex);
        writer.writeBoolean("addUntrackedFiles", this.addUntrackedFiles);
    }


    /**
     * A key absent from the reader leaves the field at its current value.
     */
    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        this.dropAfterApplying = reader.readBoolean("dropAfterApplying", this.dropAfterApplying);
        this.restoreIndex = reader.readBoolean("restoreIndex", this.restoreIndex);
        this.addUntrackedFiles = reader.readBoolean("addUntrackedFiles", this.addUntrackedFiles);
    }
}
