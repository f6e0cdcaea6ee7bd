package norterex;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

/**
 * Icon that paints a list of child icons, each at its own offset. Invisible children are skipped.
 */
public final class CompositeIcon implements Icon {
	private final java.util.List children = new ArrayList();
	private final int width;
	private final int height;

	/**
	 * The size is fixed here and does not follow the children's sizes or offsets.
	 */
	public CompositeIcon(final int w, final int h) {
		width = w;
		height = h;
	}

	/* implementiert Icon */
	public void paintIcon(final Component c, final Graphics ic, final int x, final int y) {
		// Children paint in insertion order, so later slots draw over earlier ones.
		for (final Iterator iter = children.iterator(); iter.hasNext();) {
			final IconSlot slot = (IconSlot) iter.next();
			if (slot.icon != null && slot.visible) {
				ic.translate(slot.posX, slot.posY);
				// The translation is undone in finally, so a failing child does not shift the
				// following children or the caller's graphics.
				try {
					slot.icon.paintIcon(c, ic, x, y);
				}
				finally {
					ic.translate(-slot.posX, -slot.posY);
				}
			}
		}
	}

	/* implementiert Icon */
	public int getIconWidth() {
		return width;
	}

	/* implementiert Icon */
	public int getIconHeight() {
		return height;
	}

	/**
	 * Adds a new child slot. State is initially visible.
	 */
	public IconSlot addChild() {
		final IconSlot slot = new IconSlot();
		children.add(slot);

		return slot;
	}
}
