package norterex;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * A blank icon that only takes up space, so rows with and without an icon keep their text
 * aligned.
 */
public final class IconFactory implements Icon {
	private final int width;
	private final int height;

	/**
	 * A blank icon of the given icon's size.
	 */
	@NotNull
	public static Icon create(@NotNull Icon icon) {
		return new IconFactory(icon.getIconWidth(), icon.getIconHeight());
	}

	public IconFactory(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Blank by design.
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}
}
