package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Selects the whole text of a field when it gains the focus, so typing replaces it. Can be
 * switched off, as on macOS.
 */
public final class FocusUtils {
	private static volatile boolean enabled = true;

	private static final FocusListener SELECT_ALL = new FocusAdapter() {
		public void focusGained(FocusEvent e) {
			if (enabled && !e.isTemporary() && e.getComponent() instanceof JTextComponent) {
				((JTextComponent) e.getComponent()).selectAll();
			}
		}
	};

	private FocusUtils() {
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	@NotNull
	public static FocusListener focusListener() {
		return SELECT_ALL;
	}

	/**
	 * Selects the text, so the field is ready to be typed over once it has the focus.
	 */
	public static void prepareFocus(@NotNull JTextComponent field) {
		if (enabled) {
			field.selectAll();
		}
	}

	/**
	 * Replaces the text and puts the caret at its end.
	 */
	public static void replaceText(@Nullable String text, @NotNull JTextComponent field) {
		field.setText(text != null ? text : "");
		field.setCaretPosition(field.getDocument().getLength());
	}
}
