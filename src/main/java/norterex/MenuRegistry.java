package norterex;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The application's own actions, which menus outside any project window (the Mac OS X menu bar,
 * the tray menu) are built from.
 */
public final class MenuRegistry implements MenuSource {
	private final Map actions = new LinkedHashMap();

	/**
	 * Returns the action, so it can be registered where it is created.
	 */
	@NotNull
	public BaseAction register( @NotNull BaseAction action, @NotNull ActionId id ) {
		Assert.isTrue( !actions.containsKey( id ) );
		action.setId( id );
		actions.put( id, action );
		return action;
	}

	@Nullable
	public BaseAction lookupAction( ActionId id ) {
		return (BaseAction)actions.get( id );
	}

	/**
	 * Re-evaluates whether each action is enabled.
	 */
	public void updateActions() {
		for ( Iterator it = actions.values().iterator(); it.hasNext(); ) {
			((BaseAction)it.next()).updateEnabled();
		}
	}
}
