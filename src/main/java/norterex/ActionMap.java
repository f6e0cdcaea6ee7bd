package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The action definitions of one window kind: name, description, default keystrokes and icon of
 * each action id, kept in the order they were added. Windows of that kind bind their own actions
 * to these ids.
 */
public final class ActionMap {
	private final Map<ActionId, MenuItemBuilder> definitions = new LinkedHashMap<ActionId, MenuItemBuilder>();

	/**
	 * Defines the id; the returned builder takes the keystrokes and icon. A second definition of
	 * the same id replaces the first.
	 */
	@NotNull
	public MenuItemBuilder add(@NotNull ActionId id, String name, String shortDescription) {
		final MenuItemBuilder item = new MenuItemBuilder(id, name, shortDescription);
		definitions.put(id, item);
		return item;
	}

	/**
	 * The definitions by id, as a read-only view.
	 */
	@NotNull
	public Map getBindings() {
		return Collections.unmodifiableMap(definitions);
	}
}
