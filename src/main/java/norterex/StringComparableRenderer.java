package norterex;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A table column showing a text with an optional icon for each row object; rows sort by the
 * text.
 */
public abstract class StringComparableRenderer extends TextColumn {
	protected StringComparableRenderer(@NotNull String name) {
		super(name);
	}

	/**
	 * The icon shown in front of the text; none by default.
	 */
	@Nullable
	protected Icon getValueIcon(Object value) {
		return null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(value != null ? getValueIcon(value) : null);
		return this;
	}
}
