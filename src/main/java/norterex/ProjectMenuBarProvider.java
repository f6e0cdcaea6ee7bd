/*
 * Supplies project window menu bars. It binds the result of the context's quit-action factory to
 * the new-project-window key in a fresh action map. On Mac it returns a hidden frame's menu bar
 * built from that map; on other platforms it returns null. onChange closes the session.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

final class ProjectMenuBarProvider
		implements MenuBarProvider {

	public ProjectMenuBarProvider( @NotNull final NorteRexContext app,
			   @NotNull final MenuSource actionSource,
			   @NotNull final ProjectActions projectActions ) {
		this.app = app;
		this.menuSource = actionSource;
		this.projectActions = projectActions;
	}

	@Override
	public void onChange() {
		app.getSession().close();
	}

	@Override
	public JMenuBar createMenuBar( final JFrame frame ) {
		final ActionSupplier accelerators = app.createQuitActionFactory();
		final Map actions = new HashMap();
		// the project menu's definition gives the action its name and configured keystroke
		final ActionBinding builder = new ActionBinding( actions, projectActions );

		// The binding gives the supplied action its name and keystroke from the project menu
		// definition before the map is used.
		builder.setAction( ActionKeys.newProjectWindowKey, accelerators.getResult() );

		if ( Platform.isMac() ) {
			final MenuBarSettings hiddenFrame = WindowMenus.createHiddenFrame();

			return hiddenFrame.build( actions, null );
		}
		// Other platforms get no menu bar from this provider.
		return null;
	}

	@NotNull
	private final NorteRexContext app;
	@NotNull
	private final MenuSource menuSource;
	@NotNull
	private final ProjectActions projectActions;
}
