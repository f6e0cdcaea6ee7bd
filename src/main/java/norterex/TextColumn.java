package norterex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table column showing a text for each row object; rows sort by that text, ignoring case.
 */
public abstract class TextColumn extends DefaultTableCellRenderer implements ColumnSpec {
	private final String name;

	protected TextColumn(@NotNull String name) {
		this.name = name;
	}

	/**
	 * The text shown for the row object.
	 */
	@Nullable
	protected abstract String getValueText(Object value);

	public String getName() {
		return name;
	}

	@NotNull
	public TableCellRenderer getRenderer() {
		return this;
	}

	public int compare(Object row1, Object row2, boolean ascending) {
		String text1 = row1 != null ? getValueText(row1) : null;
		String text2 = row2 != null ? getValueText(row2) : null;
		if (text1 == null || text2 == null) {
			return text1 == null ? (text2 == null ? 0 : -1) : 1;
		}
		int result = text1.compareToIgnoreCase(text2);
		return result != 0 ? result : text1.compareTo(text2);
	}

	/**
	 * The preferred height of a cell of this column.
	 */
	public int getPriority() {
		setText("X");
		return getPreferredSize().height;
	}

	/**
	 * Text columns need no adjustment of the sort order.
	 */
	@Nullable
	public SortAdjuster getSortAdjuster() {
		return null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String text = value != null ? getValueText(value) : null;
		super.getTableCellRendererComponent(table, text != null ? text : "", isSelected, hasFocus, row, column);
		setToolTipText(text != null && text.length() > 0 ? text : null);
		return this;
	}
}
