/*
 * Holds the project window's tool bar and popup menu layouts, each starting from the WindowMenus
 * defaults. load(File) reads a settings file through a registry that maps the "UiSettings" record
 * to Factory, whose fresh instance is then filled by load(SettingsReader). save(File) writes
 * through the same registry, so a saved file reads back. Only the tool bar is written and read;
 * the three popup menus always keep their defaults.
 */
package norterex;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The customizable parts of the project window: the main tool bar, stored in uiSettings.xml, and
 * the popup menus of the directory tree, the file table and the pushable commits.
 */
public final class UiSettings implements Persistable {
	private static final AppLogger LOG = LoggerFactory.getLogger( "norterex.uiSettings" );
	private static final String SEPARATOR = "-";
	private static final String SPACER = "*";

	/**
	 * Not final because load(SettingsReader) replaces it with the stored layout.
	 */
	private ToolBarSettings toolBar = WindowMenus.createMainToolbarLayout();
	private final PopupMenuSettings directoryPopupMenu = WindowMenus.createDirectoryMenu();
	private final PopupMenuSettings filePopupMenu = WindowMenus.createFileMenu();
	private final PopupMenuSettings pushableCommitsPopupMenu = WindowMenus.createPushableCommitsMenu();

	/**
	 * A missing file gives the defaults; an unreadable one is recorded in recoveredFiles.
	 */
	@NotNull
	public static UiSettings load( @NotNull File file, @NotNull Set recoveredFiles ) {
		try {
			// Load and parse errors are reported and the file is added to recoveredFiles, while a
			// missing file is only logged; each of these cases falls through to a default
			// instance.
			return (UiSettings)SettingsIO.read( SettingsIO.readFile( file ), createRegistry(), DefaultOptions.create() );
		} catch ( SettingsLoadException ex ) {
			ErrorReporter.handleFileError( ex, file, LOG, recoveredFiles );
		} catch ( SettingsParseException ex ) {
			ErrorReporter.handleFileError( ex, file, LOG, recoveredFiles );
		} catch ( FileNotFoundException ex ) {
			ErrorReporter.logMissingFile( ex, file, LOG );
		}
		return new UiSettings();
	}

	@NotNull
	private static SettingsRegistry createRegistry() {
		final SettingsBuilder builder = new SettingsBuilder();
		builder.register( "UiSettings", UiSettings.class, new Factory() );
		return builder;
	}

	public void save( @NotNull File file ) throws IOException {
		try {
			SettingsIO.writeFile( SettingsIO.toSettings( this, "UiSettings", createRegistry() ), file, "UTF-8" );
		} catch ( SettingsLoadException ex ) {
			// An IOException from writing reaches the caller; a SettingsLoadException here is
			// treated as impossible.
			Assert.unexpected( ex );
		}
	}

	@NotNull
	public ToolBarSettings getToolBar() {
		return toolBar;
	}

	@NotNull
	public PopupMenuSettings getDirectoryPopupMenu() {
		return directoryPopupMenu;
	}

	@NotNull
	public PopupMenuSettings getFilePopupMenu() {
		return filePopupMenu;
	}

	@NotNull
	public PopupMenuSettings getPushableCommitsPopupMenu() {
		return pushableCommitsPopupMenu;
	}

	/**
	 * The tool bar is stored as a list of action ids, "-" for a separator and "*" for a spacer.
	 */
	public void save( @NotNull SettingsWriter writer ) {
		final List<String> entries = new ArrayList<String>();
		for ( Iterator it = toolBar.getEntries().iterator(); it.hasNext(); ) {
			final Object entry = it.next();
			if ( entry instanceof Boolean ) {
				// A Boolean entry marks a gap: true is stored as "*", false as "-". Any other
				// entry is an ActionId stored by its value.
				entries.add( ((Boolean)entry).booleanValue() ? SPACER : SEPARATOR );
			} else {
				entries.add( ((ActionId)entry).getValue() );
			}
		}
		writer.writeStringList( "toolBar", entries );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		final List<String> entries = new ArrayList<String>();
		reader.readStringList( "toolBar", entries );
		// An empty or missing list keeps the default tool bar.
		if ( entries.isEmpty() ) {
			return;
		}
		final ToolBarSettings loaded = new ToolBarSettings();
		for ( String entry : entries ) {
			if ( SEPARATOR.equals( entry ) || SPACER.equals( entry ) ) {
				// Mirrors save: "*" gives setSeparator(true) and "-" gives setSeparator(false), so
				// ["a", "-", "*"] becomes action a, a separator and a spacer.
				loaded.setSeparator( SPACER.equals( entry ) );
			} else {
				loaded.add( ActionId.of( entry ) );
			}
		}
		// Assigned only after the whole list is read, so an exception part way through leaves the
		// old tool bar in place.
		toolBar = loaded;
	}

	private static final class Factory implements RecordFactory {
		public Persistable create() {
			return new UiSettings();
		}
	}
}
