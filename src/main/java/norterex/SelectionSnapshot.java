/*
 * Saves the selected rows of a table model as commit keys before the model changes, and reselects
 * the rows holding those commits afterwards. snapshot and restore must alternate; a second
 * snapshot without a restore fails the assertion.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SelectionSnapshot implements SelectionListener {
	private Set selectedKeys;
	final CommitListPanel table;

	SelectionSnapshot(final CommitListPanel table) {
		this.table = table;
	}

	@Override
	public void snapshot(final SelectionAwareTableModel model) {
		Assert.isTrue(this.selectedKeys == null);
		final BaseTable table = model.getTable();
		// Without a table nothing is saved, so the next restore does nothing.
		if (table == null) {
			return;
		}
		final List selected = TableSelections.getSelectedItems(table);
		final Set keys = new HashSet();
		for (final RefLabelIcon item : (List<RefLabelIcon>)selected) {
			keys.add(item.getNode().getCommit());
		}
		this.selectedKeys = keys;
	}

	@Override
	public void restore(final SelectionAwareTableModel model) {
		if (this.selectedKeys == null) {
			return;
		}
		final List items = new ArrayList();
		for (final RefLabelIcon item : (List<RefLabelIcon>)model.getRows()) {
			// Each key is removed once it matches, so a commit present in several rows selects
			// only the first of them.
			if (this.selectedKeys.remove(item.getNode().getCommit())) {
				items.add(item);
			}
		}
		TableSelections.selectItems(model.getTable(), ((List)items));
		this.selectedKeys = null;
	}
}
