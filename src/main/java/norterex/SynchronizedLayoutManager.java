/*
 * Base layout manager that holds the AWT tree lock around each call and hands subclasses narrower
 * hooks: the child and constraints, the insets, or the size with the insets. Maximum size is
 * unbounded and both alignments are 0. The string form of addLayoutComponent throws; Container
 * passes children of a LayoutManager2 through the constraints form.
 */
package norterex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * Synchronized layout manager.
 */
abstract class SynchronizedLayoutManager implements LayoutManager2 {

	protected abstract void addToLayout(Component child, Object constraints);

	protected abstract void removeFromLayout(final Component component);

	protected abstract Dimension computePreferredSize(final Insets insets);

	protected abstract Dimension computeMinimumSize(final Insets insets);

	protected abstract void layoutChildren(Dimension size, Insets insets);

	/**
	 * target is the child being added; AWT components share one tree lock, so locking through the
	 * child is the same lock as through the container.
	 */
	public final void addLayoutComponent(Component target, Object constraints) {
		synchronized (target.getTreeLock()) {
			addToLayout(target, constraints);
		}
	}

	public final void removeLayoutComponent(Component component) {
		synchronized (component.getTreeLock()) {
			removeFromLayout(component);
		}
	}

	public final Dimension preferredLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return computePreferredSize(parent.getInsets());
		}
	}

	public final Dimension minimumLayoutSize(Container parent) {
		synchronized (parent.getTreeLock()) {
			return computeMinimumSize(parent.getInsets());
		}
	}

	public final void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			// Subclasses receive the full container size, with the insets passed separately.
			layoutChildren(parent.getSize(), parent.getInsets());
		}
	}

	public final Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public final float getLayoutAlignmentX(Container target) {
		return 0;
	}

	public final float getLayoutAlignmentY(Container target) {
		return 0;
	}

	public final void addLayoutComponent(String name, Component comp) {
		throw new UnsupportedOperationException();
	}
}
