package norterex;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * Scroll pane around a single view component.
 */
public class BaseScrollPane extends JScrollPane
{
	public BaseScrollPane(final JComponent view)
	{
		super(view);
	}
}
