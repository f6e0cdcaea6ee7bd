package norterex;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the stored project a working tree belongs to.
 */
public final class SourceRootLocator {
	private SourceRootLocator() {
	}

	/**
	 * The first project that has the directory as one of its roots; otherwise a new project with
	 * just this root, added to the store.
	 */
	@NotNull
	public static Project findOrCreateRoot( @NotNull PreferencesStore store, @NotNull File directory ) {
		final File root = directory.getAbsoluteFile();
		for ( Iterator it = store.getProjects().iterator(); it.hasNext(); ) {
			final Project project = (Project)it.next();
			if ( project.getSettings().getRootPaths().getPaths().contains( root ) ) {
				return project;
			}
		}

		final Project project = new Project( store );
		final PerProjectSettings settings = project.getSettings();
		settings.setRootPaths( RootPaths.withPath( settings.getRootPaths(), root ) );
		project.setName( rootDisplayName( store, root ) );
		store.addProject( project );
		return project;
	}

	/**
	 * The directory's name, followed by " (2)", " (3)" and so on while a stored project has that
	 * name already.
	 */
	@NotNull
	public static String rootDisplayName( @NotNull PreferencesStore store, @NotNull File directory ) {
		final Set names = new HashSet();
		for ( Iterator it = store.getProjects().iterator(); it.hasNext(); ) {
			names.add( ((Project)it.next()).getName() );
		}
		final String base = directory.getAbsoluteFile().getName();
		String name = base;
		for ( int i = 2; names.contains( name ); i++ ) {
			name = base + " (" + i + ")";
		}
		return name;
	}
}
