package norterex;

import java.awt.Font;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;

/**
 * The fonts of the user interface, taken from the current look and feel.
 */
public final class UiFonts {
	private UiFonts() {
	}

	/**
	 * The font of labels and buttons.
	 */
	@NotNull
	public static Font getDefaultFont() {
		Font font = UIManager.getFont("Label.font");
		return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
	}

	/**
	 * The font of longer texts and documents.
	 */
	@NotNull
	public static Font getTextFont() {
		Font font = UIManager.getFont("TextPane.font");
		return font != null ? font : getDefaultFont();
	}

	/**
	 * Two points smaller than the default font, for hints and descriptions.
	 */
	@NotNull
	public static Font getSmallFont() {
		Font font = getDefaultFont();
		return font.deriveFont(Math.max(font.getSize2D() - 2f, 8f));
	}

	/**
	 * The bold default font, for headlines.
	 */
	@NotNull
	public static Font getTitleFont() {
		return getDefaultFont().deriveFont(Font.BOLD);
	}
}
