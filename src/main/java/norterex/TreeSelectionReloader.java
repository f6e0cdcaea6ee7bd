/*
 * Requests a ChangeListModel update on every tree selection change, without the adjusting filter
 * that the table listener uses.
 */
package norterex;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/* default */ class TreeSelectionReloader implements TreeSelectionListener {
	final ChangeListModel owner;

	TreeSelectionReloader(ChangeListModel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		this.owner.requestUpdate();
	}
}
