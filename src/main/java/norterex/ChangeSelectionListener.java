/*
 * Forwards finished table selection changes to ChangeListView.refreshSelection. While the pane is
 * filtering, the refresh is posted to the Swing event queue instead. The owner's selectionPending
 * flag keeps repeated events from posting more than one refresh.
 */
package norterex;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ChangeSelectionListener implements ListSelectionListener {

	final FilterTreePanel tablePane;
	final ChangeListView owner;

	ChangeSelectionListener(
			ChangeListView owner,
			FilterTreePanel tablePane)
	{
		this.owner = owner;
		this.tablePane = tablePane;
	}

	@Override
	public void valueChanged(
			ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting()) {
			// the event has not been finalized yet
			return;
		}

		if (tablePane.isFiltering()) {
			// defer the update, scheduling it only once
			if (!owner.selectionPending) {
				owner.selectionPending = true;
				SwingUtilities.invokeLater(new DeferredSelectionUpdate(this));
			}
		}
		else {
			owner.refreshSelection();
		}
	}
}
