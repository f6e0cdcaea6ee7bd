/*
 * Builds a fresh directory popup on every request, after calling updateState on the owner's
 * ChangeListModel.
 */
package norterex;

import javax.swing.JPopupMenu;

class RootPopupProvider implements PopupProvider {
	final WindowMenus owner;

	RootPopupProvider(WindowMenus windowMenus) {
		this.owner = windowMenus;
	}

	public JPopupMenu getPopupMenu() {
		this.owner.popupController.updateState();
		return this.owner.buildPopupMenu(this.owner.menuModel.getDirectoryPopupMenu());
	}
}
