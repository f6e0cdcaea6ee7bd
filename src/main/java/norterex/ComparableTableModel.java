package norterex;

/**
 * A table model whose rows can be compared column by column, so a {@link SortableTable} can sort
 * them.
 */
public abstract class ComparableTableModel extends BaseTableModel {
	/**
	 * Compares two model rows by the given column.
	 */
	public abstract int compareCells(int row1, int row2, int column, boolean ascending);

	/**
	 * Turns the result of {@link #compareCells} into the order of the given direction.
	 */
	public int compareAdjusted(int result, int column, boolean ascending) {
		return ascending ? result : -result;
	}
}
