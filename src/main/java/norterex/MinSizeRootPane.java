package norterex;

import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JRootPane;

import org.jetbrains.annotations.NotNull;

/**
 * Custom root pane that enlarges its window if the pane gets less than its minimum size.
 */
final class MinSizeRootPane extends JRootPane
{
	private static final AppLogger log = LoggerFactory.getLogger("q.rootPane");

	private final Window window;

	/**
	 * Creates a new root pane for the given window.
	 */
	public MinSizeRootPane(@NotNull final Window window)
	{
		super();
		this.window = window;
	}

	/**
	 * Extends the window size if the given size is smaller than the minimum size.
	 */
	public void setBounds(final int x, final int y, final int unsafeWidth, final int unsafeHeight)
	{
		// Each dimension below the minimum grows the window by the shortfall. For example, with a
		// minimum width of 400 and 350 given, the window grows by 50 and the pane gets 400.
		int width = unsafeWidth;
		int height = unsafeHeight;
		final Dimension minSize = getMinimumSize();

		if(log.isDebugEnabled())
		{
			log.debug("target: " + width + "x" + height);
			log.debug("minSize: " + minSize);
		}

		/* change window size if we have not been given enough space */
		if(width < minSize.width || height < minSize.height)
		{
			final Dimension curWinSize = window.getSize();
			if(log.isDebugEnabled())
			{
				log.debug("current: " + curWinSize);
			}
			if(width < minSize.width)
			{
				curWinSize.width += minSize.width - width;
				width = minSize.width;
			}
			if(height < minSize.height)
			{
				curWinSize.height += minSize.height - height;
				height = minSize.height;
			}
			if(log.isDebugEnabled())
			{
				log.debug("resize to: " + curWinSize);
			}
			// The window is enlarged first. The pane itself is always laid out at least at its
			// minimum size.
			window.setSize(curWinSize);
		}
		super.setBounds(x, y, width, height);
	}
}
