/*
 * Holds one repository root's settings as a persistable record. The getters create nested records
 * lazily, so nested records that were never requested stay null and are saved as null. The merge
 * and reset choices are stored as plain strings. The inner views turn these strings into enum
 * values and back. Nested records and plain values go through the same save and load keys.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Settings of one repository root: the branches its log shows, its last clean-up, how it is
 * rebased, its push, pull, merge and reset choices, and the
 * configuration defaults older versions kept here instead of in the repository.
 */
public final class RootSettings implements Persistable {
	private LogSettings logSettings;
	private DatabaseCleanupSettings cleanUpSettings;
	private ProjectSettings configDefaults;
	private RebaseConfiguration rebaseConfiguration;
	private PushSettings pushSettings;
	private FetchSettings pullSettings;
	private String mergeMode;
	/**
	 * Defaults to true, so a root with no stored value offers fast-forward merges. load passes
	 * this current value as its fallback.
	 */
	private boolean fastForward = true;
	private String mergeRef;
	private String resetMode;

	/**
	 * Registers this record and the records it holds.
	 */
	@NotNull
	public static MapHolder createSettings() {
		// Each registration pairs a stored record name with the class and the factory that creates
		// an empty instance of it.
		final SettingsBuilder builder = new SettingsBuilder();
		builder.register( "RootSettings", RootSettings.class, new Factory() );
		builder.register( "LogSettings", LogSettings.class, new LogSettings.Factory() );
		builder.register( "CleanUpState", DatabaseCleanupSettings.class, new CleanUpFactory() );
		builder.register( "PushSettings", PushSettings.class, new PushFactory() );
		builder.register( "PullSettings", FetchSettings.class, new PullFactory() );
		return builder;
	}

	@NotNull
	public LogSettings getLogSettings() {
		// The created object is kept in the field, so changes a caller makes to it are the ones
		// save writes.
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

	@NotNull
	public PushSettings getPushSettings() {
		if ( pushSettings == null ) {
			pushSettings = new PushSettings();
		}
		return pushSettings;
	}

	@NotNull
	public FetchSettings getPullSettings() {
		if ( pullSettings == null ) {
			pullSettings = new FetchSettings();
		}
		return pullSettings;
	}

	/**
	 * The merge dialog's last choices for this root; writes go to these settings.
	 */
	@NotNull
	public MergeOptions getMergeOptions() {
		// A new view is created on each call, but it holds no state of its own. Its reads and
		// writes go straight to mergeMode, fastForward and mergeRef of this object.
		return new MergeState();
	}

	/**
	 * The reset dialog's last mode for this root; writes go to these settings.
	 */
	@NotNull
	public ResetModeModel getResetModel() {
		// Like getMergeOptions, the view reads and writes the resetMode field of this object
		// directly.
		return new ResetState();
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
		// Nested records that were never requested are passed as null. For example, a root whose
		// log settings were never asked for writes null under "log".
		writer.writeObject( "log", logSettings );
		writer.writeObject( "cleanUp", cleanUpSettings );
		writer.writeObject( "config", configDefaults );
		writer.writeObject( "rebase", rebaseConfiguration );
		writer.writeObject( "push", pushSettings );
		writer.writeObject( "pull", pullSettings );
		writer.writeString( "mergeMode", mergeMode );
		writer.writeBoolean( "fastForward", fastForward );
		writer.writeString( "mergeRef", mergeRef );
		writer.writeString( "resetMode", resetMode );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		// Each read passes the current field value as its fallback, so a value the reader does not
		// supply leaves the field as it was.
		logSettings = (LogSettings)reader.readObject( "log", logSettings );
		cleanUpSettings = (DatabaseCleanupSettings)reader.readObject( "cleanUp", cleanUpSettings );
		configDefaults = (ProjectSettings)reader.readObject( "config", configDefaults );
		rebaseConfiguration = (RebaseConfiguration)reader.readObject( "rebase", rebaseConfiguration );
		pushSettings = (PushSettings)reader.readObject( "push", pushSettings );
		pullSettings = (FetchSettings)reader.readObject( "pull", pullSettings );
		mergeMode = reader.readString( "mergeMode", mergeMode );
		fastForward = reader.readBoolean( "fastForward", fastForward );
		mergeRef = reader.readString( "mergeRef", mergeRef );
		resetMode = reader.readString( "resetMode", resetMode );
	}

	private final class MergeState implements MergeOptions {
		public MergeMode getMode() {
			// The mode is kept by name; setMode stores mode.getName(), and this converts the
			// stored name back through StringEnum.fromName.
			return (MergeMode)StringEnum.fromName( mergeMode, MergeMode.class );
		}

		public void setMode( MergeMode mode ) {
			// A null mode clears the stored name.
			mergeMode = mode != null ? mode.getName() : null;
		}

		public boolean isFastForward() {
			return fastForward;
		}

		public void setFastForward( boolean value ) {
			fastForward = value;
		}

		public String getMessage() {
			return mergeRef;
		}

		/**
		 * The merge message is kept in the mergeRef field, which is saved under "mergeRef".
		 */
		public void setMessage( String message ) {
			mergeRef = message;
		}
	}

	private final class ResetState implements ResetModeModel {
		public ResetMode getMode() {
			return (ResetMode)StringEnum.fromName( resetMode, ResetMode.class );
		}

		public void setMode( ResetMode mode ) {
			resetMode = mode != null ? mode.getName() : null;
		}
	}

	/**
	 * Each factory returns an empty record. createSettings registers these factories under their
	 * record names.
	 */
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

	private static final class PushFactory implements RecordFactory {
		public Persistable create() {
			return new PushSettings();
		}
	}

	private static final class PullFactory implements RecordFactory {
		public Persistable create() {
			return new FetchSettings();
		}
	}
}
