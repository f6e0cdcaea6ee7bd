package norterex;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Facts about the installed look and feel.
 */
final class ThemeSettings {
	public static final ThemeSettings instance = new ThemeSettings();

	private ThemeSettings() {
	}

	/**
	 * Whether the look and feel paints light text on a dark background.
	 */
	public boolean isDark() {
		Color background = UIManager.getColor("Panel.background");
		if (background == null) {
			return false;
		}
		return (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000 < 128;
	}
}
