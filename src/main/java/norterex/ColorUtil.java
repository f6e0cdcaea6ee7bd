package norterex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

/**
 * Color arithmetic and small painting helpers.
 */
public final class ColorUtil {
	private ColorUtil() {
	}

	/**
	 * Mixes the colors: ratio 0 gives c1, 1 gives c2. Alpha is mixed too.
	 */
	@NotNull
	public static Color blend(@NotNull Color c1, @NotNull Color c2, double ratio) {
		double r = Math.max(0, Math.min(1, ratio));
		return new Color(
				mixComponent(c1.getRed(), c2.getRed(), r),
				mixComponent(c1.getGreen(), c2.getGreen(), r),
				mixComponent(c1.getBlue(), c2.getBlue(), r),
				mixComponent(c1.getAlpha(), c2.getAlpha(), r));
	}

	/**
	 * The halfway mix of both colors.
	 */
	@NotNull
	public static Color mix(@NotNull Color c1, @NotNull Color c2) {
		return blend(c1, c2, 0.5);
	}

	@NotNull
	public static Color withAlpha(@NotNull Color color, int alpha) {
		return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
	}

	/**
	 * Scales saturation and brightness of the color in HSB space, e.g. 0.8 and 1.15 give a less
	 * saturated, brighter color.
	 */
	@NotNull
	public static Color adjust(@NotNull Color color, double saturation, double brightness) {
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		float s = (float) Math.max(0, Math.min(1, hsb[1] * saturation));
		float b = (float) Math.max(0, Math.min(1, hsb[2] * brightness));
		return withAlpha(new Color(Color.HSBtoRGB(hsb[0], s, b)), color.getAlpha());
	}

	/**
	 * The color's hue with the given saturation and brightness.
	 */
	@NotNull
	public static Color shade(@NotNull Color color, double saturation, double brightness) {
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		return new Color(Color.HSBtoRGB(hsb[0], (float) saturation, (float) brightness));
	}

	/**
	 * Draws a horizontal line from x1 to x2 inclusive at y in the current color.
	 */
	public static void drawHorizontalLine(@NotNull Graphics g, int x1, int x2, int y) {
		g.drawLine(Math.min(x1, x2), y, Math.max(x1, x2), y);
	}

	/**
	 * The icon painted over the background color, so transparent parts take that color.
	 */
	@NotNull
	public static ImageIcon composeOnBackground(@NotNull Icon icon, @NotNull Color background) {
		return new ImageIcon(renderOnBackground(icon, background));
	}

	/**
	 * The icon painted over the background color.
	 */
	@NotNull
	public static Image renderOnBackground(@NotNull Icon icon, @NotNull Color background) {
		int width = Math.max(1, icon.getIconWidth());
		int height = Math.max(1, icon.getIconHeight());
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = result.createGraphics();
		try {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
			icon.paintIcon(null, g, 0, 0);
		}
		finally {
			g.dispose();
		}
		return result;
	}

	private static int mixComponent(int a, int b, double ratio) {
		return (int) Math.round(a + (b - a) * ratio);
	}
}
