/*
 * Maps root directories to their settings, keeping insertion order. It persists them as a "roots"
 * list of paths followed by one record per path. forRoot creates and stores settings on first
 * request. load adds back only the roots whose records read back non-null.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The settings of each repository root, by root directory.
 */
public final class RootSettingsRegistry implements Persistable {
	private final Map settingsByRoot = new LinkedHashMap();

	/**
	 * Creates empty settings for a root seen the first time.
	 */
	@NotNull
	public RootSettings forRoot( @NotNull File root ) {
		// Keys are File objects, and File.equals compares pathnames as text, so two spellings of
		// the same directory are different roots.
		RootSettings settings = (RootSettings)settingsByRoot.get( root );
		if ( settings == null ) {
			settings = new RootSettings();
			settingsByRoot.put( root, settings );
		}
		return settings;
	}

	public void put( @NotNull File root, @NotNull RootSettings settings ) {
		settingsByRoot.put( root, settings );
	}

	/**
	 * The roots as a list of paths, then each root's settings under its path.
	 */
	public void save( @NotNull SettingsWriter writer ) throws SettingsLoadException {
		final List<String> roots = new ArrayList<String>();
		for ( Iterator it = settingsByRoot.keySet().iterator(); it.hasNext(); ) {
			roots.add( ((File)it.next()).getPath() );
		}
		// The list is written first so that load knows which path keys to read.
		writer.writeStringList( "roots", roots );
		for ( Iterator it = settingsByRoot.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			writer.writeObject( ((File)entry.getKey()).getPath(), entry.getValue() );
		}
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		final List<String> roots = new ArrayList<String>();
		reader.readStringList( "roots", roots );
		for ( String path : roots ) {
			// A listed path whose record reads as null is skipped. A root that is already present
			// is overwritten by the loaded record.
			final RootSettings settings = (RootSettings)reader.readObject( path, null );
			if ( settings != null ) {
				settingsByRoot.put( new File( path ), settings );
			}
		}
	}
}
