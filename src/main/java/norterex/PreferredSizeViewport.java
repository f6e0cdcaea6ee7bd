/*
 * Viewport whose preferred size is at least its minimum size in each dimension. The size that
 * JViewport computes is returned unchanged when it is already large enough; otherwise each
 * dimension is raised to the larger of the two values.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JViewport;

/**
 * Viewport whose preferred size is never smaller than its minimum size.
 */
class PreferredSizeViewport extends JViewport
{
	final PopupScrollPane scrollPane;

	PreferredSizeViewport(PopupScrollPane scrollPane)
	{
		super();
		this.scrollPane = scrollPane;
	}

	public Dimension getPreferredSize()
	{
		Dimension preferredSize = super.getPreferredSize();
		Dimension minimumSize = super.getMinimumSize();

		// Returns the original object when no dimension needs raising, so no new Dimension is
		// allocated.
		if(preferredSize.width >= minimumSize.width && preferredSize.height >= minimumSize.height)
		{
			return preferredSize;
		}

		// For example, preferred 100x20 and minimum 80x40 give 100x40.
		return new Dimension(Math.max(preferredSize.width, minimumSize.width),
			Math.max(preferredSize.height, minimumSize.height));
	}
}
