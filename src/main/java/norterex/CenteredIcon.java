/*
 * Centers an icon inside a larger area. The static toImageIcon paints the given icon into a new
 * transparent ARGB image of the requested size at the centered position and wraps that image in an
 * ImageIcon. Instances report their stored width and height and paint the wrapped icon shifted by
 * the stored offsets.
 */
package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A wrapper class for icons that centers an existing icon.
 */
public class CenteredIcon implements Icon
{
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	private Icon icon;

	public static ImageIcon toImageIcon(final int width, final int height, final Icon icon)
	{
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g2 = image.createGraphics();
		try
		{
			// Integer division rounds down: a 16-pixel icon in a 31-pixel image starts at (31 -
			// 16) / 2 = 7, and an icon larger than the image gets a negative offset and is
			// clipped.
			icon.paintIcon(null, g2, ((width - icon.getIconWidth()) / 2), ((height - icon.getIconHeight()) / 2));
		}
		finally
		{
			// Disposed in finally, so the graphics context is released even if painting throws.
			g2.dispose();
		}
		return new ImageIcon(image);
	}

	public int getIconWidth()
	{return width;}

	public int getIconHeight()
	{return height;}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		icon.paintIcon(c, g, x + offsetX, y + offsetY);
	}
}
