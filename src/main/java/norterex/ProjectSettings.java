/*
 * Persistable project-wide preferences: merge type, text encoding and two fetch flags. Values move
 * through save and load under fixed string keys. createDefaults registers factories that produce
 * fresh instances under two record names.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class ProjectSettings implements Persistable {
    @SuppressWarnings("TypeMayBeWeakened")
    public static MapHolder createDefaults() {
        // Registers the same class under two record names, each with its own factory; both
        // factories return a new ProjectSettings.
        final SettingsBuilder manager = new SettingsBuilder();
        manager.register("ConfigDefaults", ProjectSettings.class, new ConfigDefaultsProvider());
        manager.register("ProjectDefaultSettings", ProjectSettings.class, new ProjectDefaultSettingsProvider());
        return manager;
    }

    private MergeType mergeType = MergeType.DEFAULT;
    /**
     * Has no default and stays null until it is set or loaded.
     */
    private String textEncoding;
    private boolean pruneObsolete = true;
    private boolean submoduleFetchAlways = false;

    @NotNull
    public MergeType getMergeType() {
        // Repairs a null left by setMergeType(null) or by load, so the @NotNull contract holds;
        // the repaired DEFAULT is also stored in the field.
        if (mergeType == null) {
            mergeType = MergeType.DEFAULT;
        }
        return mergeType;
    }

    public void setMergeType(final MergeType value) {
        mergeType = value;
    }

    public String getTextEncoding() {
        return textEncoding;
    }

    public void setTextEncoding(final String value) {
        textEncoding = value;
    }

    public boolean isPruneObsolete() {
        return pruneObsolete;
    }

    public void setPruneObsolete(final boolean value) {
        pruneObsolete = value;
    }

    public boolean isSubmoduleFetchAlways() {
        return submoduleFetchAlways;
    }

    public void setSubmoduleFetchAlways(final boolean value) {
        submoduleFetchAlways = value;
    }

    public void save(@NotNull final SettingsWriter writer) {
        SettingsHelper.writeSetting(writer, "mergeType", mergeType);

        writer.writeString("textEncoding", textEncoding);
        // The stored key differs from the field name; save and load must keep using the
        // same key or stored values are lost.
        writer.writeBoolean("pruneObsoleteRemoteTrackingBranches", pruneObsolete);
        writer.writeBoolean("submoduleFetchAlways", submoduleFetchAlways);
    }

    public void load(@NotNull final SettingsReader reader) throws SettingsLoadException {

        // Each read passes the current field value as the fallback, so a key missing from storage
        // keeps the value the object already has.
        mergeType = (MergeType) SettingsHelper.readSetting(reader, "mergeType", mergeType, MergeType.class);

        textEncoding = reader.readString("textEncoding", textEncoding);
        pruneObsolete = reader.readBoolean("pruneObsoleteRemoteTrackingBranches", pruneObsolete);
        submoduleFetchAlways = reader.readBoolean("submoduleFetchAlways", submoduleFetchAlways);
    }
}
