/*
 * Returns the owner's pushable-commits popup as cached by rebuildPopupMenus; null before
 * registering.
 */
package norterex;

import javax.swing.JPopupMenu;

class SecondaryPopupProvider implements PopupProvider {
	final WindowMenus owner;

	SecondaryPopupProvider(WindowMenus windowMenus) {
		this.owner = windowMenus;
	}

	public JPopupMenu getPopupMenu() {
		return this.owner.secondaryPopupMenu;
	}
}
