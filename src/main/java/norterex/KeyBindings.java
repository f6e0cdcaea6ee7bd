package norterex;

import java.awt.event.KeyListener;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Attaches key handlers to components.
 */
public final class KeyBindings {
	private KeyBindings() {
	}

	/**
	 * With first, the handler sees key events before the listeners already on the component, so
	 * it can consume them; otherwise it is added after them.
	 */
	public static void bind(@NotNull JComponent component, @NotNull KeyListener handler, boolean first) {
		if (!first) {
			component.addKeyListener(handler);
			return;
		}
		final KeyListener[] existing = component.getKeyListeners();
		for (KeyListener listener : existing) {
			component.removeKeyListener(listener);
		}
		component.addKeyListener(handler);
		for (KeyListener listener : existing) {
			component.addKeyListener(listener);
		}
	}
}
