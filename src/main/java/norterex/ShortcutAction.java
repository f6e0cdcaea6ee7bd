/*
 * Action that calls activate on its FrameManager when performed; create builds one with a label
 * and short description. SHORTCUT holds the Alt+X key stroke for callers to bind.
 */
package norterex;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public final class ShortcutAction extends BaseAction {
	public static final KeyStroke SHORTCUT =
	 KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.ALT_MASK);

	@NotNull
	private final FrameManager target;

	/**
	 * Returns the action as a BaseAction after its name and short description are set.
	 */
	public static BaseAction create(FrameManager context, String label, String description) {
		BaseAction action = new ShortcutAction(context);

		action.setName(label);
		action.setShortDescription(description);
		return action;
	}

	public ShortcutAction(@NotNull FrameManager target) {
		this.target = target;
	}

	@Override
	public void doAction() {
		target.activate();
	}
}
