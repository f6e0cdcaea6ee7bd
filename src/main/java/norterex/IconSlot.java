package norterex;

import javax.swing.Icon;

/**
 * Child slot of a {@link CompositeIcon}.
 */
public final class IconSlot {
	/**
	 * A null icon or visible set to false paints nothing. Offsets are relative to the composite
	 * icon's origin.
	 */
	Icon icon;

	int posX;
	int posY;

	boolean visible = true;

	/**
	 * Creates an empty slot.
	 */
	IconSlot() {}

	/**
	 * Sets the icon to be painted. Can be null.
	 */
	public void setIcon(final Icon icon) {
		this.icon = icon;
	}

	/**
	 * Sets the icon's offset (x,y).
	 */
	public void setPosition(final int x, final int y) {
		posX = x;
		posY = y;
	}

	/**
	 * Determines if the icon will be painted.
	 */
	public void setVisible(final boolean visible) {
		this.visible = visible;
	}
}
