package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stored projects, in the order they were added, and the one opened last. Registered
 * listeners are told when the list changes.
 */
public abstract class AbstractSettings implements Persistable {
	private final List projects = new ArrayList();
	private final List listeners = new ArrayList();
	private final List repositoryListeners = new ArrayList();
	private Project lastProject;

	@NotNull
	public final List<Project> getProjects() {
		return Collections.unmodifiableList( projects );
	}

	public final void addProject( @NotNull Project project ) {
		Assert.isTrue( !projects.contains( project ) );
		projects.add( project );
		fireChanged();
	}

	public final void removeProject( @NotNull Project project ) {
		projects.remove( project );
		if ( lastProject == project ) {
			lastProject = null;
		}
		fireChanged();
	}

	/**
	 * Null when none was opened yet, or when it was removed.
	 */
	@Nullable
	public final Project getLastProject() {
		return lastProject;
	}

	/**
	 * A project not stored here is not remembered.
	 */
	public final void setLastProject( @NotNull Project project ) {
		if ( projects.contains( project ) ) {
			lastProject = project;
		}
	}

	public final void register( @NotNull ChangeListener listener ) {
		listeners.add( listener );
	}

	public final void unregister( @NotNull ChangeListener listener ) {
		listeners.remove( listener );
	}

	public final void addListener( @NotNull RepositoryListener listener ) {
		repositoryListeners.add( listener );
	}

	public final void removeListener( @NotNull RepositoryListener listener ) {
		repositoryListeners.remove( listener );
	}

	/**
	 * Tells the listeners that the project or its settings changed.
	 */
	public final void update( @NotNull Project project ) {
		for ( Iterator it = new ArrayList( repositoryListeners ).iterator(); it.hasNext(); ) {
			((RepositoryListener)it.next()).projectChanged( project );
		}
	}

	private void fireChanged() {
		final ChangeEvent event = new ChangeEvent( this );
		for ( Iterator it = new ArrayList( listeners ).iterator(); it.hasNext(); ) {
			((ChangeListener)it.next()).stateChanged( event );
		}
		for ( Iterator it = new ArrayList( repositoryListeners ).iterator(); it.hasNext(); ) {
			((RepositoryListener)it.next()).repositoriesChanged();
		}
	}

	/**
	 * The projects as a list, and the position of the last opened one (-1 for none).
	 */
	public void save( @NotNull SettingsWriter writer ) throws SettingsLoadException {
		writer.writeList( "projects", projects );
		writer.writeInt( "lastProject", lastProject != null ? projects.indexOf( lastProject ) : -1 );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		final List loaded = new ArrayList();
		reader.readList( "projects", loaded );
		projects.clear();
		for ( Iterator it = loaded.iterator(); it.hasNext(); ) {
			final Object project = it.next();
			if ( project instanceof Project ) {
				projects.add( project );
			}
		}
		final int last = reader.readInt( "lastProject", -1 );
		lastProject = last >= 0 && last < projects.size() ? (Project)projects.get( last ) : null;
	}
}
