package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The sort keys of a sortable table, most significant first. A column appears at most once.
 */
public final class SortKeyList {
	private final List keys = new ArrayList();

	@NotNull
	public List getKeys() {
		return Collections.unmodifiableList(keys);
	}

	public void replaceAll(@NotNull List newKeys) {
		keys.clear();
		for (Iterator iterator = newKeys.iterator(); iterator.hasNext(); ) {
			addLast((SortKey) iterator.next());
		}
	}

	/**
	 * Makes the key the most significant one, replacing an earlier key of its column.
	 */
	public void addKey(@NotNull SortKey key) {
		remove(key.getColumn());
		keys.add(0, key);
	}

	/**
	 * The direction a click on the column sorts in: the reverse of the column's direction if it
	 * is the most significant key, so clicks toggle, otherwise ascending.
	 */
	public boolean isAscending(int column) {
		return keys.isEmpty() || ((SortKey) keys.get(0)).getColumn() != column || !((SortKey) keys.get(0)).isAscending();
	}

	/**
	 * Compares two model rows by all keys in turn.
	 */
	public int compareRows(int row1, int row2, @NotNull ComparableTableModel model) {
		for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
			SortKey key = (SortKey) iterator.next();
			int column = key.getColumn();
			int result = model.compareAdjusted(model.compareCells(row1, row2, column, key.isAscending()), column, key.isAscending());
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	/**
	 * Tells the header renderer of the column whether and how the column is sorted.
	 */
	public void setHeaderRenderer(int column, @NotNull SortHeaderRenderer renderer) {
		int index = indexOf(column);
		if (index < 0) {
			renderer.setSortState(0, true);
		}
		else {
			renderer.setSortState(index + 1, ((SortKey) keys.get(index)).isAscending());
		}
	}

	private void addLast(SortKey key) {
		remove(key.getColumn());
		keys.add(key);
	}

	private void remove(int column) {
		int index = indexOf(column);
		if (index >= 0) {
			keys.remove(index);
		}
	}

	private int indexOf(int column) {
		for (int i = 0; i < keys.size(); i++) {
			if (((SortKey) keys.get(i)).getColumn() == column) {
				return i;
			}
		}
		return -1;
	}
}
