package norterex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

/**
 * Column helpers.
 */
public final class ColumnUtil {
	private ColumnUtil() {
	}

	/**
	 * Returns a column that hands each row through the context's lookup before the given column
	 * renders or compares it, so commit columns can sit in tables whose rows are not commits.
	 */
	@NotNull
	public static ColumnSpec wrap(@NotNull final ColumnSpec column, @NotNull final RepoHandle context) {
		return new ColumnSpec() {
			private final TableCellRenderer renderer = new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				                                               boolean hasFocus, int row, int col) {
					return column.getRenderer().getTableCellRendererComponent(table, lookup(value), isSelected, hasFocus, row, col);
				}
			};

			public String getName() {
				return column.getName();
			}

			public TableCellRenderer getRenderer() {
				return renderer;
			}

			public int compare(Object row1, Object row2, boolean ascending) {
				return column.compare(lookup(row1), lookup(row2), ascending);
			}

			public int getPriority() {
				return column.getPriority();
			}

			public SortAdjuster getSortAdjuster() {
				return column.getSortAdjuster();
			}

			private Object lookup(Object row) {
				return row == null ? null : context.lookup(row);
			}
		};
	}
}
