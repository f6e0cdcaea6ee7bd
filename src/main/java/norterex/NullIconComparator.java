package norterex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.StyledLabel;

import org.jetbrains.annotations.NotNull;

/**
 * Table column of location entries, drawn as styled text without icon and sorted by label.
 */
abstract class NullIconComparator extends StyledLabel implements TableCellRenderer, ColumnSpec {
	private final StyledTextBuilder builder = new StyledTextBuilder(this);

	protected NullIconComparator(@NotNull String name) {
		setName(name);
		setOpaque(true);
	}

	/**
	 * The text the column shows and sorts by.
	 */
	protected abstract String getLabel(SvnLocationEntry entry);

	/**
	 * The column's own text, drawn after an entry's name; a column has none unless it gives one.
	 */
	protected String getLabel() {
		return null;
	}

	/**
	 * Draws the entry; by default its label.
	 */
	public void render(SvnLocationEntry entry, StyledTextBuilder builder) {
		builder.append(getLabel(entry));
	}

	@NotNull
	public final TableCellRenderer getRenderer() {
		return this;
	}

	public final int compare(Object row1, Object row2, boolean ascending) {
		final int result = Comparisons.compareNullableWith(row1 != null ? getLabel((SvnLocationEntry) row1) : null,
				row2 != null ? getLabel((SvnLocationEntry) row2) : null, Comparisons.stringComparator);
		return Comparisons.applyOrder(result, ascending);
	}

	/**
	 * The row height the column needs.
	 */
	public int getPriority() {
		builder.clear();
		builder.append("Prototype");
		builder.flush();
		return getPreferredSize().height;
	}

	public SortAdjuster getSortAdjuster() {
		return null;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
	                                                     int row, int column) {
		setEnabled(table.isEnabled());
		setBackground(selected ? table.getSelectionBackground() : table.getBackground());
		setForeground(selected ? table.getSelectionForeground() : table.getForeground());
		setFont(table.getFont());
		builder.clear();
		if (value != null) {
			render((SvnLocationEntry) value, builder);
		}
		builder.flush();
		return this;
	}
}
