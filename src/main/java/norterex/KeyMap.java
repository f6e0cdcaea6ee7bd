package norterex;

import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Which action a key stroke runs: maps each action's accelerator to the action's id.
 */
public final class KeyMap {
	private final Map<KeyStroke, ActionId> ids = new HashMap<KeyStroke, ActionId>();

	/**
	 * Maps the action's accelerator to its id; an action without either is skipped.
	 */
	public void add(@NotNull BaseAction action) {
		KeyStroke accelerator = action.getAccelerator();
		ActionId id = action.getId();
		if (accelerator != null && id != null) {
			ids.put(accelerator, id);
		}
	}

	@Nullable
	public ActionId lookup(@NotNull KeyStroke keyStroke) {
		return ids.get(keyStroke);
	}
}
