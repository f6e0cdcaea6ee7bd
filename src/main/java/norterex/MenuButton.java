/*
 * Wraps a BaseAction and a MenuBuilder into a button that opens a menu. The action, titled and
 * given the open-menu accelerator, produces the button through ActionComponents. Callers fill the
 * builder returned by getMenu. A click invokes showPopup, which builds the popup on first use and
 * shows it below the clicked component.
 */
package norterex;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Button that opens a menu on click.
 */
public class MenuButton
{
	private final MenuBuilder menu;
	private final BaseAction action = new MenuButtonAction(this);
	/**
	 * Created lazily on the first showPopup, so items must be added to the builder before the
	 * first click.
	 */
	private JPopupMenu popup;

	public MenuButton(final String title)
	{
		super();

		action.setName(title);
		action.setAccelerator(ButtonDefaults.openMenuKey());

		menu = new MenuBuilder(title, false);
	}

	public JButton createButton()
	{
		return ActionComponents.createButton(action);
	}

	public MenuBuilder getMenu()
	{
		return menu;
	}

	final void showPopup(final ActionEvent event)
	{
		if(popup == null)
		{
			// getMenu assigns mnemonics; because the popup is cached, this happens only once.
			popup = menu.getMenu().getPopupMenu();
		}
		final Object source = event.getSource();
		// Events from sources that are not JComponents show nothing, though the popup is still
		// built.
		if(!(source instanceof JComponent))
		{
			return;
		}

		PopupSupport.showPopup((JComponent)source, popup);
	}
}
