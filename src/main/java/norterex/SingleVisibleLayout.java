/*
 * Stacks all children over the container's whole inner area and uses visibility so only one shows.
 * The first child added is made visible and later ones hidden, and removing the visible child
 * shows the first other child. Sizes are the largest child size plus insets, counting hidden
 * children too. Most entry points call EdtGuard.check first.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;

/**
 * Layout in which only one visible child is shown at any time.
 */
final class SingleVisibleLayout implements LayoutManager2 {

	public SingleVisibleLayout() {
		EdtGuard.check();
	}

	public void addLayoutComponent(String s, Component c) {
		EdtGuard.check();
		if (s != null) {
			c.setName(s);
		}
		// Container.add has already put c into its parent when this runs, so a count of 1 means c
		// is the first child; a non-null name string also becomes the component's name.
		c.setVisible(1 == c.getParent().getComponentCount());
	}

	public void removeLayoutComponent(final Component c) {
		EdtGuard.check();

		// Only the removal of the visible child has an effect; the container's first remaining child
		// is then shown.
		if (c.isVisible()) {
			// c is still a child at this point, so getParent is the container and the loop skips c
			// itself.
			final Container p = c.getParent();
			for (Component other : p.getComponents()) {
				if (other != c) {
					other.setVisible(true);
					break;
				}
			}
		}
	}

	public Dimension preferredLayoutSize(final Container target) {
		return computeSize(target, true);
	}

	public Dimension minimumLayoutSize(final Container target) {
		return computeSize(target, false);
	}

	public void layoutContainer(final Container target) {
		EdtGuard.check();

		final Insets insets = target.getInsets();
		final Rectangle bounds = target.getBounds();
		final int width = bounds.width - insets.left - insets.right;
		final int height = bounds.height - insets.top - insets.bottom;
		for (Component c : target.getComponents()) {
			// Every child, hidden ones too, gets the same bounds, inside the insets.
			c.setBounds(insets.left, insets.top, width, height);
		}
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		EdtGuard.check();
		comp.setVisible(1 == comp.getParent().getComponentCount());
	}

	public Dimension maximumLayoutSize(final Container target) {
		// Maximum equals preferred, so the container doesn't grow beyond its largest child.
		return preferredLayoutSize(target);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	public void invalidateLayout(Container target) {
		EdtGuard.check();
	}

	/**
	 * Example: children of 100x40 and 80x60 with insets of 2 on each side give 104x64.
	 */
	private Dimension computeSize(final Container target, boolean preferred) {
		EdtGuard.check();

		int maxWidth = 0;
		int maxHeight = 0;
		for (Component c : target.getComponents()) {
			final Dimension size = preferred ? c.getPreferredSize() : c.getMinimumSize();
			if (size.width > maxWidth) {
				maxWidth = size.width;
			}
			if (size.height > maxHeight) {
				maxHeight = size.height;
			}
		}

		final Insets insets = target.getInsets();
		return new Dimension(maxWidth + insets.left + insets.right, maxHeight + insets.top
				+ insets.bottom);
	}
}
