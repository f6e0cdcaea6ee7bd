/*
 * Scroll pane that keeps focus away from itself, its viewport and its scroll bars, and passes
 * focus to the view instead. Mouse events are enabled so that processMouseEvent sees them. A popup
 * trigger shows the menu from getPopupMenu, which subclasses override, and any other press moves
 * focus to the view. The viewport is a PreferredSizeViewport, whose preferred size never drops
 * below its minimum.
 */
package norterex;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

/**
 * Non-focusable scroll pane that shows an optional popup menu on popup triggers and moves
 * the focus to its view on mouse press.
 */
public class PopupScrollPane extends BaseScrollPane
{
	public static PopupScrollPane create(final JComponent table, final Dimension defaultSize)
	{
		final PopupScrollPane result = new PopupScrollPane(table);
		// The pane is sized to the given default size through UiUtils.fixSize before it is
		// returned.
		UiUtils.fixSize(result, defaultSize);
		return result;
	}

	public PopupScrollPane(final JComponent component)
	{
		super(component);
		EdtGuard.checkEdt();
		// Neither the pane nor the viewport takes focus, so keyboard input goes to the view
		// component.
		setFocusable(false);
		getViewport().setFocusable(false);

		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public JScrollBar createHorizontalScrollBar()
	{
		final JScrollBar scrollBar = super.createHorizontalScrollBar();
		scrollBar.setFocusable(false);
		return scrollBar;
	}

	public JScrollBar createVerticalScrollBar()
	{
		final JScrollBar scrollBar = super.createVerticalScrollBar();
		scrollBar.setFocusable(false);
		return scrollBar;
	}

	protected void processMouseEvent(final MouseEvent event)
	{
		// PopupSupport decides the trigger by platform, so the menu opens on press on Mac-like
		// systems and on release elsewhere.
		if(PopupSupport.isPopupTrigger(this, event))
		{
			final JPopupMenu popupMenu = getPopupMenu();
			if(popupMenu != null)
			{
				popupMenu.show(this, event.getX(), event.getY());
			}
		}
		else if(event.getID() == MouseEvent.MOUSE_PRESSED)
		{
			// A non-trigger press focuses the view, because clicks on empty viewport space would
			// otherwise leave focus where it was.
			final Component view = getViewport().getView();
			view.requestFocusInWindow();
		}
		// Always passed on, including after a popup is shown, so registered mouse listeners still
		// receive the event.
		super.processMouseEvent(event);
	}

	protected final JViewport createViewport()
	{
		return new PreferredSizeViewport(this);
	}

	protected JPopupMenu getPopupMenu()
	{
		// Returns no menu by default, so triggers show nothing unless a subclass overrides this.
		return null;
	}
}
