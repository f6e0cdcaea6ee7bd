/*
 * Formats a keystroke as its modifier text and its key text joined by a plus sign, or as the key
 * text alone when there are no modifiers.
 */
package norterex;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * Human-readable form of a keystroke, e.g. "Ctrl+Shift+T".
 */
public final class KeyStrokeFormatter {
	private KeyStrokeFormatter() {
	}

	@NotNull
	public static String format(@NotNull KeyStroke keyStroke) {
		final String modifiers = KeyEvent.getModifiersExText(keyStroke.getModifiers());
		// A typed stroke carries a character instead of a key code, so the character itself is
		// shown, e.g. "a".
		final String key = keyStroke.getKeyEventType() == KeyEvent.KEY_TYPED
				? String.valueOf(keyStroke.getKeyChar())
				: KeyEvent.getKeyText(keyStroke.getKeyCode());
		return modifiers.length() == 0 ? key : modifiers + "+" + key;
	}
}
