/*
 * When the watched component leaves its ancestor hierarchy, unregisters the panel's table handler
 * and then its table from the shared TableSettings; being added or moved does nothing.
 */
package norterex;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class AncestorRemovalListener implements AncestorListener {
	final TableSettings remover;
	final CommitListPanel table;

	AncestorRemovalListener(final CommitListPanel table, final TableSettings remover) {
		this.table = table;
		this.remover = remover;
	}

	@Override
	public void ancestorAdded(final AncestorEvent event) {
	}

	@Override
	public void ancestorRemoved(final AncestorEvent event) {
		this.remover.remove(this.table.tableHandler);
		this.remover.remove(this.table.table);
	}

	@Override
	public void ancestorMoved(final AncestorEvent event) {
	}
}
