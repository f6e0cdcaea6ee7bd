/*
 * Forwards every selection change of the ref table to RefSelectionDialog.updateButtons, so the OK
 * button tracks the selection.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ListSelectionListener {

	final RefSelectionDialog owner;

	SelectionHandler(RefSelectionDialog owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent event) {
		owner.updateButtons();
	}

}
