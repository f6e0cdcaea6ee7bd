/*
 * A project entry that owns lazily created view, UI and per-project settings and persists them
 * through SettingsWriter and SettingsReader. When no name is set, the name falls back to the
 * folder name of the first root path. On load it also reads one RootSettings record per root path
 * and puts each one into the shared PreferencesStore.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Project implements ProjectMeta, LayoutEntry {

    @NotNull
    private final PreferencesStore store;

    @Nullable
    private String name;
    private ViewSettings fileFilter;
    private ProjectUiSettings ui;
    private PerProjectSettings settings;

    public Project(@NotNull PreferencesStore store) {
        this.store = store;
    }

    /**
     * With no name set, the last path element of the first root is used and cached, so later root
     * changes do not rename the project. Example: a root of /work/app gives "app". With no roots
     * the method returns null and repeats the lookup on the next call.
     */
    public String getName() {
        if (name == null) {
            RootPaths rootPaths = getSettings().getRootPaths();
            if (rootPaths.getPaths().size() > 0) {
                name = ((File) rootPaths.iterator().next()).getName();
            }
        }
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Joins the shortened absolute path of each root. An empty root list yields the placeholder
     * text instead of an empty string.
     */
    @NotNull
    public String getWorkingTreesText() {
        PathShortener shortener = PathShortener.getInstance();
        StringBuilder sb = new StringBuilder();
        StringUtils2.join(
                getSettings().getRootPaths().getPaths(),
                sb,
                new WorkingTreeLabelFormatter(this, shortener));
        if (sb.length() == 0) {
            sb.append("<no working trees>");
        }
        return sb.toString();
    }

    @NotNull
    public ViewSettings getFileFilter() {
        if (fileFilter == null) {
            fileFilter = new ViewSettings();
        }
        return fileFilter;
    }

    @NotNull
    public ProjectUiSettings getUi() {
        if (ui == null) {
            ui = new ProjectUiSettings();
        }
        return ui;
    }

    @NotNull
    public PerProjectSettings getSettings() {
        if (settings == null) {
            settings = new PerProjectSettings();
        }
        return settings;
    }

    /**
     * Writes the fields directly rather than through the lazy getters, so a fileFilter, settings
     * or ui that was never requested is written as null.
     */
    public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
        writer.writeString("name", name);
        writer.writeObject("fileFilter", fileFilter);
        writer.writeObject("settings", settings);
        writer.writeObject("ui", ui);
    }

    /**
     * settings must be read before the loop, because the keys for the root-settings records come
     * from its root paths.
     */
    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        name = reader.readString("name", name);
        fileFilter = (ViewSettings) reader.readObject("fileFilter", fileFilter);
        settings = (PerProjectSettings) reader.readObject("settings", settings);
        ui = (ProjectUiSettings) reader.readObject("ui", ui);
        for (File file : (Iterable<File>) getSettings().getRootPaths()) {
            // The key is "root-" followed by the path, for example root-/work/app. Roots with no
            // stored record are skipped and keep whatever the store already holds.
            RootSettings rootSettings = (RootSettings) reader.readObject("root-" + file.getPath(), (Persistable) null);
            if (rootSettings == null) {
                continue;
            }
            store.getRootSettings().put(file, rootSettings);
        }
    }
}
