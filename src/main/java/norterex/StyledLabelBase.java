package norterex;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import com.jidesoft.swing.StyledLabel;

import org.jetbrains.annotations.Nullable;

/**
 * A table column that draws its values as styled text. The title is the column's name; render
 * writes a value's text, by default its display text, which also orders the rows.
 */
public abstract class StyledLabelBase<T> extends StyledLabel implements TableCellRenderer, ColumnSpec {
	private final StyledTextBuilder cellText = new StyledTextBuilder(this);

	protected StyledLabelBase() {
		this(null);
	}

	protected StyledLabelBase(@Nullable String title) {
		setName(title);
	}

	/**
	 * The plain text of a value.
	 */
	@Nullable
	protected String getDisplayText(T value) {
		return value != null ? value.toString() : null;
	}

	public void render(T value, StyledTextBuilder builder) {
		builder.append(getDisplayText(value));
	}

	public TableCellRenderer getRenderer() {
		return this;
	}

	public int compare(Object row1, Object row2, boolean ascending) {
		return Comparisons.compareNullableWith(row1 != null ? getDisplayText((T)row1) : null, row2 != null ? getDisplayText((T)row2) : null,
		                                       Comparisons.stringComparator);
	}

	/**
	 * The preferred height of a cell.
	 */
	public int getPriority() {
		return getPreferredSize().height;
	}

	public SortAdjuster getSortAdjuster() {
		return null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row, int column) {
		RenderState.current().apply(this, table.isEnabled(), selected, false, focused, table.isFocusOwner(), (row & 1) == 1);
		cellText.clear();
		if (value != null) {
			render((T)value, cellText);
		}
		cellText.flush();
		return this;
	}
}
