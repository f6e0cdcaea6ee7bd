/*
 * On every table model change, asks the owning type-ahead to re-run its popup's match search.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {
	final TableTypeAhead owner;

	TableChangeListener(final TableTypeAhead owner) { this.owner = owner; }

	public void tableChanged(final TableModelEvent event) {
		owner.refreshPopup();
	}
}
