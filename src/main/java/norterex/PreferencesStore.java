/*
 * Holds the top-level preferences, including a lazily created RootSettingsRegistry, and reads and
 * writes them as one settings file. load reads the file through SettingsIO with a MapHolder such
 * as the one createRegistry builds, which maps each stored type name to a factory. The "Projects"
 * factory returns the store passed in instead of a new one, and the "Project" factory binds each
 * new Project to that store. save writes this object under the "Projects" name as UTF-8, and the
 * object-level save and load handle the rootSettings entry before delegating to the base class.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class PreferencesStore extends AbstractSettings {
    private static final AppLogger log = LoggerFactory.getLogger("norterex.preferences");
    private RootSettingsRegistry rootSettings;

    public static PreferencesStore load(@NotNull File file, Set modifiedSettings, @NotNull MapHolder settingsHolder) {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (settingsHolder == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            // An empty store that is returned as the fallback when any of the three caught
            // exceptions occurs.
            PreferencesStore settings = new PreferencesStore();

            try {
                Settings source = SettingsIO.readFile(file);
                // The cast requires the root object read to be a PreferencesStore, which is the
                // class that createRegistry registers under "Projects".
                settings = (PreferencesStore) SettingsIO.read(source, settingsHolder, DefaultOptions.create());
            } catch (SettingsLoadException exception) {
                // Load and parse errors go to ErrorReporter together with modifiedSettings, while
                // a missing file is only logged; in all three cases the empty store is returned.
                ErrorReporter.handleFileError(exception, file, log, modifiedSettings);
            } catch (SettingsParseException exception) {
                ErrorReporter.handleFileError(exception, file, log, modifiedSettings);
            } catch (FileNotFoundException exception) {
                ErrorReporter.logMissingFile(exception, file, log);
            }

            return settings;
        }
    }

    @NotNull
    public static MapHolder createRegistry(SettingsContext context, PreferencesStore settings) {
        SettingsBuilder builder = new SettingsBuilder();
        // ProjectsFactory returns the settings instance given here, so reading a "Projects" record
        // fills that instance instead of creating another one.
        builder.register("Projects", PreferencesStore.class, new ProjectsFactory(settings));
        builder.register("RootSettingsSet", RootSettingsRegistry.class, new RootSettingsFactory());
        builder.register("Project", Project.class, new ProjectFactory(settings));
        builder.register("ViewFilter", ViewSettings.class, new ViewFilterFactory());
        // Descriptors from the other settings types are merged in, so their nested records can be
        // read and written through the same registry.
        builder.register(ProjectSettings.createDefaults());
        builder.register(ProjectUiSettings.createSettings());
        builder.register(PerProjectSettings.createDescriptor());
        builder.register(RootSettings.createSettings());
        builder.register(RebaseConfiguration.createDescriptor());
        SettingsHelper.populate(context, builder);
        if (builder == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return builder;
        }
    }

    public static PreferencesStore create() {
        return new PreferencesStore();
    }

    private PreferencesStore() {
    }

    public RootSettingsRegistry getRootSettings() {
        // rootSettings stays null until this getter or load sets it, so save writes whatever value
        // is present at that moment.
        if (this.rootSettings == null) this.rootSettings = new RootSettingsRegistry();
        return this.rootSettings;
    }

    public void save(File file, @NotNull MapHolder settingsHolder) throws IOException {
        if (settingsHolder == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            try {
                Settings settings = SettingsIO.toSettings(this, "Projects", settingsHolder);
                SettingsIO.writeFile(settings, file, "UTF-8");
            } catch (SettingsLoadException exception) {
                // A SettingsLoadException while converting this object is treated as impossible;
                // an IOException from writing the file still reaches the caller.
                Assert.unreachable(exception);
            }
        }
    }

    @Override
    public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
        if (writer == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // The rootSettings entry comes before the base-class fields, and load reads them in
            // the same order.
            writer.writeObject("rootSettings", this.rootSettings);
            super.save(writer);
        }
    }

    @Override
    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        if (reader == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.rootSettings = (RootSettingsRegistry) reader.readObject("rootSettings", this.rootSettings);
            super.load(reader);
        }
    }
}
