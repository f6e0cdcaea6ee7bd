package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The layout string is null until it is set or loaded. saveState writes whatever is currently
 * held.
 */
public class DockingLayout implements Persistable {

    public static MapHolder create() {
        SettingsBuilder holder = new SettingsBuilder();
        holder.register("DockingLayout", DockingLayout.class, new DockingLayoutFactory());
        return holder;
    }

    private String layoutString;

    public DockingLayout() {
    }


    public String getLayoutString() {
        return layoutString;
    }


    public void setLayoutString(@NotNull String value) {

        layoutString = value;

    }

    /**
     * saves the state in the given settings writer
     *
     * @param propertiesWriter the writer
     */
    public void save(@NotNull SettingsWriter propertiesWriter) {
        propertiesWriter.writeString("layoutString", layoutString);
    }

    /**
     * loads the state from the given settings reader
     *
     * @param propertiesReader the reader
     */
    public void load(@NotNull SettingsReader propertiesReader) throws SettingsLoadException {
        // The current value is passed as the default, so a missing key keeps the layout already in
        // memory.
        layoutString = propertiesReader.readString("layoutString", layoutString);
    }




}
