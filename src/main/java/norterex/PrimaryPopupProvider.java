/*
 * Returns the owner's file popup menu as cached by rebuildPopupMenus; null before the owner
 * registers.
 */
package norterex;

import javax.swing.JPopupMenu;

class PrimaryPopupProvider implements PopupProvider {
	final WindowMenus owner;

	PrimaryPopupProvider(WindowMenus windowMenus) {
		this.owner = windowMenus;
	}

	public JPopupMenu getPopupMenu() {
		return this.owner.popupMenu;
	}
}
