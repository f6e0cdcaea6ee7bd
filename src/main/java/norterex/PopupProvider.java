package norterex;

import javax.swing.JPopupMenu;

/**
 * Interface for components that expose a custom popup menu to the outside.
 */
public interface PopupProvider
{
	JPopupMenu getPopupMenu();
}
