/*
 * Groups the application's settings sections into one root record, reads it from a file with a
 * registry of record names and factories, and writes it back. open parses the file through the
 * registry that createRegistry builds, and falls back to an empty Preferences on each handled
 * failure. Most sections are created by their getters when first asked for, so save writes only
 * sections that were loaded or requested, plus git in every case. load sets each section from its
 * key and leaves absent ones null until their getter recreates them.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class Preferences implements Persistable {
	private static final AppLogger log = LoggerFactory.getLogger("norterex.preferences");
	private DialogSettings actionSettings;
	private CompareTypeSettings comparePreviewSettings;
	private DateFormatSettings dateFormatSettings;
	private PresenterWrapper defaultViewSettings;
	private DefaultViewer logViewSettings;
	private GitSettings gitSettings;
	private GithubSettings githubSettings;
	private GlobalProjectSettings projectSettings;
	private ItemModel globalTextComponentSettings;
	private PathSettings pathSettings;
	private UpdateSettings updateCheckSettings;
	private WindowSettings uiSettings;
	private Evaluation listSettings;
	private StashSaveSettings quickStashSettings;

	public static Preferences open(@NotNull File preferenceFile, @NotNull Set<String> arguments, @NotNull MapHolder registry) {
		// Starts from an empty instance so that a caught failure still returns usable defaults
		// instead of null.
		Preferences preferences = new Preferences();
		try {
			Settings parser = SettingsIO.readFile(preferenceFile);
			// The cast expects the file's root record to be a Preferences, the class registered
			// under the name Preferences in createRegistry.
			preferences = (Preferences)SettingsIO.read(parser, registry, DefaultOptions.create());
		} catch (SettingsLoadException ex) {
			// Load and parse failures go to the error reporter together with the program
			// arguments, while a missing file is only logged.
			ErrorReporter.handleFileError(ex, preferenceFile, log, arguments);
		} catch (SettingsParseException ex) {
			ErrorReporter.handleFileError(ex, preferenceFile, log, arguments);
		} catch (FileNotFoundException ex) {
			ErrorReporter.logMissingFile(ex, preferenceFile, log);
		}
		return preferences;
	}

	@NotNull
	public static MapHolder createRegistry(@NotNull SettingsContext context) {
		// Each register call maps a record name used in the file to a class and to the factory
		// that creates it during reading; the add calls take descriptors built by other classes.
		SettingsBuilder builder = new SettingsBuilder();
		builder.add(UpdateSettings.create());
		// open and saveToFile both depend on this name for the root record.
		builder.register("Preferences", Preferences.class, new PreferencesFactory());
		builder.register("ActionSettings", DialogSettings.class, new ActionSettingsFactory());
		builder.register("CleanupSettings", CleanUpSettings.class, new CleanupSettingsFactory());
		builder.register("CommitSettings", CommitOptions.class, new CommitSettingsFactory());
		builder.register("ComparePreviewSettings", CompareTypeSettings.class, new ComparePreviewSettingsFactory());
		builder.register("GitSettings", GitSettings.class, new GitSettingsFactory());
		builder.register("GithubSettings", GithubSettings.class, new GithubSettingsFactory());
		builder.register("OpenSettings", EditorSettings.class, new OpenSettingsFactory());
		builder.register("PathSettings", PathSettings.class, new PathSettingsFactory());
		builder.register("GlobalProjectSettings", GlobalProjectSettings.class, new GlobalProjectSettingsFactory());
		builder.register("StashSettings", StashSaveSettings.class, new StashSettingsFactory());
		builder.register("UiSettings", WindowSettings.class, new UiSettingsFactory());
		builder.register("Bounds", FrameState.class, new BoundsFactory());
		builder.register("L", Evaluation.class, new ListSettingsFactory());
		builder.register("ConflictSettings", ConflictSettings.class, new ConflictSettingsFactory());
		builder.register("DirectoryCommand", DirectoryCommand.class, new DirectoryCommandFactory());
		builder.add(TableSettings.createSettings());
		builder.add(CompareSettings.createDescriptor());
		builder.add(FileStarterRegistry.createRegistry());
		builder.add(ItemModel.create());
		builder.add(PresenterWrapper.create());
		builder.add(TableSettings.createSettings());
		builder.add(DateFormatSettings.createFactory());
		builder.add(FileStarterRegistry.createRegistry());
		builder.add(DockingLayout.create());
		builder.add(DockingLayouts.create());
		builder.add(ProjectSettings.createDefaults());
		SettingsHelper.configure(context, builder);
		// These four record names are passed to skip rather than registered with a factory, so
		// none of them maps to a class here.
		builder.skip("LogSettings");
		builder.skip("RebaseSettings");
		builder.skip("RefreshSettings");
		builder.skip("WindowBounds");
		return builder;
	}

	/**
	 * Package-private, so outside this package instances come only from open or from the
	 * registered PreferencesFactory.
	 */
	Preferences() {}

	@NotNull
	public DialogSettings getActionSettings() {
		// Like most getters here, this creates and keeps a default section when none was loaded,
		// so the result is never null and later changes are written by save.
		if (actionSettings == null) {
			actionSettings = new DialogSettings();
		}
		return actionSettings;
	}

	@NotNull
	public DateFormatSettings getDateFormatSettings() {
		if (dateFormatSettings == null) {
			dateFormatSettings = new DateFormatSettings();
		}
		return dateFormatSettings;
	}

	@NotNull
	public PresenterWrapper getDefaultViewSettings() {
		if (defaultViewSettings == null) {
			defaultViewSettings = new PresenterWrapper();
		}
		return defaultViewSettings;
	}

	/**
	 * How the log window compares file contents.
	 */
	@NotNull
	public DefaultViewer getLogViewSettings() {
		if (logViewSettings == null) {
			logViewSettings = new DefaultViewer();
		}
		return logViewSettings;
	}

	@NotNull
	public GitSettings getGitSettings() {
		if (gitSettings == null) {
			gitSettings = new GitSettings();
		}
		return gitSettings;
	}

	/**
	 * Unlike the other getters, this returns the loaded section unchanged, so it is null when the
	 * file had no github record.
	 */
	public GithubSettings getGithubSettings() {
		return githubSettings;
	}

	@NotNull
	public GlobalProjectSettings getProjectSettings() {
		if (projectSettings == null) {
			projectSettings = new GlobalProjectSettings();
		}
		return projectSettings;
	}

	@NotNull
	public ItemModel getGlobalTextComponentSettings() {
		if (globalTextComponentSettings == null) {
			globalTextComponentSettings = new ItemModel();
		}
		return globalTextComponentSettings;
	}

	@NotNull
	public Evaluation getListSettings() {
		if (listSettings == null) {
			listSettings = new Evaluation();
		}
		return listSettings;
	}

	@NotNull
	public StashSaveSettings getQuickStashSettings() {
		if (quickStashSettings == null) {
			quickStashSettings = new StashSaveSettings();
		}
		return quickStashSettings;
	}

	@NotNull
	public PathSettings getPathSettings() {
		if (pathSettings == null) {
			pathSettings = new PathSettings();
		}
		return pathSettings;
	}

	@NotNull
	public CompareTypeSettings getComparePreviewSettings() {
		if (comparePreviewSettings == null) {
			comparePreviewSettings = new CompareTypeSettings();
		}
		return comparePreviewSettings;
	}

	@NotNull
	public WindowSettings getUiSettings() {
		if (uiSettings == null) {
			uiSettings = new WindowSettings();
		}
		return uiSettings;
	}

	@NotNull
	public UpdateSettings getUpdateCheckSettings() {
		if (updateCheckSettings == null) {
			updateCheckSettings = new UpdateSettings();
		}
		return updateCheckSettings;
	}

	public void saveToFile(@NotNull File file, @NotNull MapHolder holder) throws IOException {
		try {
			// The root name matches the Preferences registration so that open can read the file
			// back.
			Settings doc = SettingsIO.toSettings(this, "Preferences", holder);
			SettingsIO.writeFile(doc, file, "UTF-8");
		} catch (SettingsLoadException ex) {
			// A conversion failure is handled as a programming error through Assert.unexpected,
			// while an IOException from writing reaches the caller.
			Assert.unexpected(ex);
		}
	}

	public void applyActionSettings(@NotNull RefreshOptions options) {
		// The getters create the open, conflict and compare sections, so they are written with
		// their defaults.
		DialogSettings optionsGroup = getActionSettings();
		optionsGroup.getOpenSettings();
		optionsGroup.getConflictSettings();
		optionsGroup.getCompareSettings();
	}

	/**
	 * Factory for the ConflictSettings name registered in createRegistry.
	 */
	private static final class ConflictSettingsFactory implements RecordFactory {
		public Persistable create() {
			return new ConflictSettings();
		}
	}

	private static final class DirectoryCommandFactory implements RecordFactory {
		public Persistable create() {
			return new DirectoryCommand();
		}
	}

	//Persistent fields
	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		// Null sections are handed to writePersistable as they are; the keys differ from the field
		// names, for example actions and listx, and must match the keys used in load.
		writer.writePersistable("actions", this.actionSettings);
		writer.writePersistable("comparePreviewSettings", this.comparePreviewSettings);
		writer.writePersistable("dateFormat", this.dateFormatSettings);
		writer.writePersistable("defaultViewSettings", this.defaultViewSettings);
		// Goes through the getter, so a git section is created if needed and is written on every
		// save.
		writer.writePersistable("git", this.getGitSettings());
		writer.writePersistable("github", this.githubSettings);
		writer.writePersistable("globalTextComponentSettings", this.globalTextComponentSettings);
		writer.writePersistable("listx", this.listSettings);
		writer.writePersistable("logView", this.logViewSettings);
		writer.writePersistable("pathSettings", this.pathSettings);
		writer.writePersistable("project", this.projectSettings);
		writer.writePersistable("quickStashSettings", this.quickStashSettings);
		writer.writePersistable("uiSettings", this.uiSettings);
		writer.writePersistable("updateCheck", this.updateCheckSettings);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// An absent key gives null, which the getters later replace with a default section.
		this.actionSettings = (DialogSettings)reader.readPersistable("actions", (Persistable)null);
		this.comparePreviewSettings = (CompareTypeSettings)reader.readPersistable("comparePreviewSettings", (Persistable)null);
		this.dateFormatSettings = (DateFormatSettings)reader.readPersistable("dateFormat", (Persistable)null);
		this.defaultViewSettings = (PresenterWrapper)reader.readPersistable("defaultViewSettings", (Persistable)null);
		this.gitSettings = (GitSettings)reader.readPersistable("git", (Persistable)null);
		this.githubSettings = (GithubSettings)reader.readPersistable("github", (Persistable)null);
		this.globalTextComponentSettings = (ItemModel)reader.readPersistable("globalTextComponentSettings", (Persistable)null);
		// The l record is read before listx but applied after it, so it overrides listx: a file
		// with an l record holding a value and no listx gives a new Evaluation that is enabled,
		// and an l record without a value disables it.
		Evaluation legacyList = (Evaluation)reader.readPersistable("l", (Persistable)null);
		this.listSettings = (Evaluation)reader.readPersistable("listx", (Persistable)null);
		if (legacyList != null) {
			if (this.listSettings == null) {
				this.listSettings = new Evaluation();
			}
			this.listSettings.setEnabled(legacyList.getValue() != null);
		}
		this.logViewSettings = (DefaultViewer)reader.readPersistable("logView", (Persistable)null);
		this.pathSettings = (PathSettings)reader.readPersistable("pathSettings", (Persistable)null);
		this.projectSettings = (GlobalProjectSettings)reader.readPersistable("project", (Persistable)null);
		// Unlike the other sections, this passes the current value as the default, so an absent
		// key keeps whatever section was set before load.
		this.quickStashSettings = (StashSaveSettings)reader.readPersistable("quickStashSettings", this.quickStashSettings);
		this.uiSettings = (WindowSettings)reader.readPersistable("uiSettings", (Persistable)null);
		this.updateCheckSettings = (UpdateSettings)reader.readPersistable("updateCheck", (Persistable)null);
	}
}
