/*
 * Per-project options persisted through SettingsWriter and SettingsReader: the root paths, push
 * and pull sub-settings, and one boolean flag. createDescriptor registers this class under
 * "ProjectSettings" with ProjectSettingsFactory and skips two other keys. Push and pull are
 * created lazily by their getters, so save writes null for either one if it was never requested.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class PerProjectSettings implements DeleteLocalOption, Persistable {

    public static MapHolder createDescriptor() {
        SettingsBuilder builder = new SettingsBuilder();
        builder.register("ProjectSettings", PerProjectSettings.class, new ProjectSettingsFactory());
        builder.skip("TextSettings");
        builder.skip("RemoveSettings");
        return builder;
    }

    @NotNull
    private RootPaths rootPaths = new RootPaths(Collections.emptyList());
    private PushSettings push;
    private FetchSettings pull;
    /**
     * Defaults to true in the constructor. isKeepLocalFiles and setKeepLocalFiles both read and
     * write this one field, which is stored under "removeDeleteLocalFiles".
     */
    private boolean removeDeleteLocalFiles;

    public PerProjectSettings() {
        removeDeleteLocalFiles = true;
    }

    public boolean isKeepLocalFiles() {
        return removeDeleteLocalFiles;
    }

    public void setKeepLocalFiles(boolean keepLocalFiles) {
        removeDeleteLocalFiles = keepLocalFiles;
    }

    @NotNull
    public RootPaths getRootPaths() {
        return rootPaths;
    }

    @NotNull
    public Toggleable getPush() {
        if (push == null) {
            push = new PushSettings();
        }
        return push;
    }

    @NotNull
    public PullOptions getPull() {
        if (pull == null) {
            pull = new FetchSettings();
        }
        return pull;
    }

    public void setRootPaths(@NotNull RootPaths rootPaths) {
        this.rootPaths = rootPaths;
    }

    public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
        RootPaths.write(writer, "rootPaths", rootPaths);
        writer.writeObject("push", push);
        writer.writeObject("pull", pull);
        writer.writeBoolean("removeDeleteLocalFiles", removeDeleteLocalFiles);
    }

    /**
     * Push, pull and the flag are read with their current values as defaults, so a missing key
     * keeps what is already held; for example, the flag stays true. Root paths are always rebuilt
     * from the reader.
     */
    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        rootPaths = RootPaths.read(reader, "rootPaths");
        push = (PushSettings) reader.readObject("push", push);
        pull = (FetchSettings) reader.readObject("pull", pull);
        removeDeleteLocalFiles = reader.readBoolean("removeDeleteLocalFiles", removeDeleteLocalFiles);
    }
}
