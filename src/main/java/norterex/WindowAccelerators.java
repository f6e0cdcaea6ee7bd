package norterex;

import java.util.Iterator;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of one kind of window together with the key strokes bound to them, as the
 * accelerator settings store and restore them.
 */
public final class WindowAccelerators {
	private final ActionMap actions;

	public WindowAccelerators(@NotNull ActionMap actions) {
		this.actions = actions;
	}

	@NotNull
	public ActionMap getActions() {
		return this.actions;
	}

	/**
	 * Gives the action the key stroke configured for its id; an action with an undefined id keeps its own.
	 */
	public void add(@NotNull BaseAction action) {
		final MenuItemBuilder item = action.getId() != null ? (MenuItemBuilder) this.actions.getBindings().get(action.getId()) : null;
		if (item != null) {
			action.setAccelerator(item.getAccelerator());
		}
	}

	/**
	 * Configures the key stroke of the id; null removes it. An undefined id is ignored.
	 */
	public void setAccelerator(@NotNull ActionId id, @Nullable KeyStroke keyStroke) {
		final MenuItemBuilder item = (MenuItemBuilder) this.actions.getBindings().get(id);
		if (item != null) {
			item.setAccelerator(keyStroke);
		}
	}

	/**
	 * The id whose configured key stroke is the given one, or null.
	 */
	@Nullable
	public ActionId lookup(@NotNull KeyStroke keyStroke) {
		for (Iterator it = this.actions.getBindings().values().iterator(); it.hasNext(); ) {
			final MenuItemBuilder item = (MenuItemBuilder) it.next();
			if (keyStroke.equals(item.getAccelerator())) {
				return item.getId();
			}
		}
		return null;
	}
}
