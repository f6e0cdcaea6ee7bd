package norterex;

import java.awt.Rectangle;

import javax.swing.JCheckBoxMenuItem;

/**
 * Check box item used as renderer component; validation and repainting are suppressed.
 */
class RendererCheckItem extends JCheckBoxMenuItem
{
	final CheckableListRenderer owner;

	RendererCheckItem(final CheckableListRenderer owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * Empty overrides stop layout and repaint requests each time the list reconfigures this item
	 * for a cell.
	 */
	public void validate()
	{
	}

	public void revalidate()
	{
	}

	public void repaint(final long tm, final int x, final int y, final int width, final int height)
	{
	}

	public void repaint(final Rectangle r)
	{
	}
}
