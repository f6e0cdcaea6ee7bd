package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * Keys and icons shared by action buttons.
 */
public final class ButtonDefaults {
	private static final Icon PLACEHOLDER = new ArrowIcon(false);
	private static final Icon DEFAULT_ICON = new ArrowIcon(true);

	private ButtonDefaults() {
	}

	/**
	 * The key that opens the menu of a menu button: Alt+Down.
	 */
	@NotNull
	public static KeyStroke openMenuKey() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
	}

	/**
	 * The key under which an action button keeps its mnemonic.
	 */
	@NotNull
	public static String mnemonicKey() {
		return Action.MNEMONIC_KEY;
	}

	/**
	 * The icon an action sets to ask for the default button icon.
	 */
	@NotNull
	public static Icon placeholderIcon() {
		return PLACEHOLDER;
	}

	/**
	 * The small down arrow of drop-down buttons.
	 */
	@NotNull
	public static Icon defaultIcon() {
		return DEFAULT_ICON;
	}

	private static final class ArrowIcon implements Icon {
		private final boolean painted;

		ArrowIcon(boolean painted) {
			this.painted = painted;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (!painted) {
				return;
			}
			g.setColor(c != null && !c.isEnabled() ? UIManager.getColor("Label.disabledForeground") : UIManager.getColor("Label.foreground"));
			g.fillPolygon(new int[] {x + 1, x + 8, x + 4}, new int[] {y + 3, y + 3, y + 7}, 3);
		}

		public int getIconWidth() {
			return 9;
		}

		public int getIconHeight() {
			return 9;
		}
	}
}
