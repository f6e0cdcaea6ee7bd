package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings of one repository root: the branches its log shows, its last clean-up, how it is
 * rebased, and the
 * configuration defaults older versions kept here instead of in the repository.
 */
public final class RootSettings implements Persistable {
	private LogSettings logSettings;
	private DatabaseCleanupSettings cleanUpSettings;
	private ProjectSettings configDefaults;
	private RebaseConfiguration rebaseConfiguration;

	/**
	 * Registers this record and the records it holds.
	 */
	@NotNull
	public static MapHolder createSettings() {
		final SettingsBuilder builder = new SettingsBuilder();
		builder.register( "RootSettings", RootSettings.class, new Factory() );
		builder.register( "LogSettings", LogSettings.class, new LogSettings.Factory() );
		builder.register( "CleanUpState", DatabaseCleanupSettings.class, new CleanUpFactory() );
		return builder;
	}

	@NotNull
	public LogSettings getLogSettings() {
		if ( logSettings == null ) {
			logSettings = new LogSettings();
		}
		return logSettings;
	}

	@NotNull
	public DatabaseCleanupSettings getCleanUpSettings() {
		if ( cleanUpSettings == null ) {
			cleanUpSettings = new DatabaseCleanupSettings();
		}
		return cleanUpSettings;
	}

	@NotNull
	public RebaseConfiguration getRebaseConfiguration() {
		if ( rebaseConfiguration == null ) {
			rebaseConfiguration = new RebaseConfiguration();
		}
		return rebaseConfiguration;
	}

	/**
	 * Only settings written by older versions have them; they are moved into the repository's
	 * configuration at start-up.
	 */
	@Nullable
	public ProjectSettings getConfigDefaults() {
		return configDefaults;
	}

	public void save( @NotNull SettingsWriter writer ) throws SettingsLoadException {
		writer.writeObject( "log", logSettings );
		writer.writeObject( "cleanUp", cleanUpSettings );
		writer.writeObject( "config", configDefaults );
		writer.writeObject( "rebase", rebaseConfiguration );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		logSettings = (LogSettings)reader.readObject( "log", logSettings );
		cleanUpSettings = (DatabaseCleanupSettings)reader.readObject( "cleanUp", cleanUpSettings );
		configDefaults = (ProjectSettings)reader.readObject( "config", configDefaults );
		rebaseConfiguration = (RebaseConfiguration)reader.readObject( "rebase", rebaseConfiguration );
	}

	private static final class Factory implements RecordFactory {
		public Persistable create() {
			return new RootSettings();
		}
	}

	private static final class CleanUpFactory implements RecordFactory {
		public Persistable create() {
			return new DatabaseCleanupSettings();
		}
	}
}
