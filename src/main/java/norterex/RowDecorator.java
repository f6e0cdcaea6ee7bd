package norterex;

import java.awt.Graphics;

/**
 * Paints over one row of an editor after its background.
 */
public interface RowDecorator {
	/**
	 * Width of the row gutter in pixels.
	 */
	int getTabSize();

	/**
	 * y is the baseline of the row.
	 */
	void decorate(EditorView view, Item item, Graphics g, int y, PaintBounds bounds);
}
