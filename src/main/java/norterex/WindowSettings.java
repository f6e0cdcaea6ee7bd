/*
 * Keeps a boolean and thirteen nested persistables. Each nested part is created lazily by its
 * getter, written under a fixed key in save, and read back under the same key in load. The getters
 * never return null. The fields themselves stay null until they are first requested or loaded, so
 * save can hand null values to the writer for parts that were never touched. Changing the instance
 * a getter returns changes what the next save writes, because save writes the fields directly.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Window state kept in the preferences: the docking layouts, the bounds of the main window and of
 * the dialogs that remember theirs, the default columns of the log table, and whether the
 * application nests in the system tray.
 */
public final class WindowSettings implements Persistable {
	/**
	 * False until it is set or loaded.
	 */
	private boolean nestInTrayForRegularStartup;
	private DockingLayouts layouts;
	private FrameState frameState;
	private FrameState otherBounds;
	private FrameState treeOptions;
	private FrameState listOptions;
	private FrameState remoteOptions;
	private FrameState statusOptions;
	private FrameState ignoreOptions;
	private FrameState terminalOptions;
	private FrameState mergeBounds;
	private FrameState pushBounds;
	private FrameState resetBounds;
	private TableSettings logTableDefaultSettings;

	public boolean getNestInTrayForRegularStartup() {
		return nestInTrayForRegularStartup;
	}

	public void setNestInTrayForRegularStartup( boolean nestInTrayForRegularStartup ) {
		this.nestInTrayForRegularStartup = nestInTrayForRegularStartup;
	}

	@NotNull
	public DockingLayouts getLayouts() {
		// Creates the object on first request and returns the same instance afterwards, so callers
		// may change it in place.
		if ( layouts == null ) {
			layouts = new DockingLayouts();
		}
		return layouts;
	}

	/**
	 * The main window.
	 */
	@NotNull
	public FrameState getFrameState() {
		// Same lazy pattern as getLayouts: the first call stores a fresh FrameState, and later
		// calls return it.
		if ( frameState == null ) {
			frameState = new FrameState();
		}
		return frameState;
	}

	/**
	 * The windows opened from the main window, such as the log.
	 */
	@NotNull
	public FrameState getOtherBounds() {
		if ( otherBounds == null ) {
			otherBounds = new FrameState();
		}
		return otherBounds;
	}

	@NotNull
	public FrameState getTreeOptions() {
		// Each dialog kind has its own FrameState, so the bounds stored for tree options and for
		// list options stay separate.
		if ( treeOptions == null ) {
			treeOptions = new FrameState();
		}
		return treeOptions;
	}

	@NotNull
	public FrameState getListOptions() {
		if ( listOptions == null ) {
			listOptions = new FrameState();
		}
		return listOptions;
	}

	@NotNull
	public FrameState getRemoteOptions() {
		if ( remoteOptions == null ) {
			remoteOptions = new FrameState();
		}
		return remoteOptions;
	}

	@NotNull
	public FrameState getStatusOptions() {
		if ( statusOptions == null ) {
			statusOptions = new FrameState();
		}
		return statusOptions;
	}

	@NotNull
	public FrameState getIgnoreOptions() {
		if ( ignoreOptions == null ) {
			ignoreOptions = new FrameState();
		}
		return ignoreOptions;
	}

	@NotNull
	public FrameState getTerminalOptions() {
		if ( terminalOptions == null ) {
			terminalOptions = new FrameState();
		}
		return terminalOptions;
	}

	@NotNull
	public FrameState getMergeBounds() {
		// The merge, push and reset dialogs each keep their own bounds under their own keys.
		if ( mergeBounds == null ) {
			mergeBounds = new FrameState();
		}
		return mergeBounds;
	}

	@NotNull
	public FrameState getPushBounds() {
		if ( pushBounds == null ) {
			pushBounds = new FrameState();
		}
		return pushBounds;
	}

	@NotNull
	public FrameState getResetBounds() {
		if ( resetBounds == null ) {
			resetBounds = new FrameState();
		}
		return resetBounds;
	}

	@NotNull
	public TableSettings getLogTableDefaultSettings() {
		// Lazily created like the others, but as a TableSettings.
		if ( logTableDefaultSettings == null ) {
			logTableDefaultSettings = new TableSettings();
		}
		return logTableDefaultSettings;
	}

	/**
	 * Writes the fields, not the getters, so a part that was never requested or loaded goes to the
	 * writer as null.
	 */
	public void save( @NotNull SettingsWriter writer ) throws SettingsLoadException {
		// These key strings are the stored format, and load reads the same strings. A renamed key
		// would not find values stored under the old name.
		writer.writeBoolean( "nestInTray", nestInTrayForRegularStartup );
		writer.writePersistable( "layouts", layouts );
		writer.writePersistable( "frame", frameState );
		writer.writePersistable( "other", otherBounds );
		writer.writePersistable( "tree", treeOptions );
		writer.writePersistable( "list", listOptions );
		writer.writePersistable( "remote", remoteOptions );
		writer.writePersistable( "status", statusOptions );
		writer.writePersistable( "ignore", ignoreOptions );
		writer.writePersistable( "terminal", terminalOptions );
		writer.writePersistable( "merge", mergeBounds );
		writer.writePersistable( "push", pushBounds );
		writer.writePersistable( "reset", resetBounds );
		writer.writePersistable( "logTable", logTableDefaultSettings );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		nestInTrayForRegularStartup = reader.readBoolean( "nestInTray", nestInTrayForRegularStartup );
		// Each read receives the field's current value as its second argument, and the result is
		// cast to the field's type. If the reader returns an object of another type, the cast
		// throws ClassCastException.
		layouts = (DockingLayouts)reader.readPersistable( "layouts", layouts );
		frameState = (FrameState)reader.readPersistable( "frame", frameState );
		otherBounds = (FrameState)reader.readPersistable( "other", otherBounds );
		treeOptions = (FrameState)reader.readPersistable( "tree", treeOptions );
		listOptions = (FrameState)reader.readPersistable( "list", listOptions );
		remoteOptions = (FrameState)reader.readPersistable( "remote", remoteOptions );
		statusOptions = (FrameState)reader.readPersistable( "status", statusOptions );
		ignoreOptions = (FrameState)reader.readPersistable( "ignore", ignoreOptions );
		terminalOptions = (FrameState)reader.readPersistable( "terminal", terminalOptions );
		mergeBounds = (FrameState)reader.readPersistable( "merge", mergeBounds );
		pushBounds = (FrameState)reader.readPersistable( "push", pushBounds );
		resetBounds = (FrameState)reader.readPersistable( "reset", resetBounds );
		// If a read returns null, that part stays null until its getter next creates a fresh one.
		logTableDefaultSettings = (TableSettings)reader.readPersistable( "logTable", logTableDefaultSettings );
	}
}
