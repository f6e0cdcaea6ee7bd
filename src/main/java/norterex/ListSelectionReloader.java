/*
 * Requests a ChangeListModel update when a table selection change settles; events still marked as
 * adjusting are ignored, so a drag gives one update.
 */
package norterex;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/* default */ class ListSelectionReloader implements ListSelectionListener {
	final ChangeListModel owner;

	ListSelectionReloader(ChangeListModel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent event) {
		if(!event.getValueIsAdjusting()) {
			this.owner.requestUpdate();
		}
	}
}
