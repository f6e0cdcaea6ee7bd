package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of rows of type T that draws an icon and styled text for each row and orders the rows
 * itself.
 */
public abstract class ComparatorWithText<T> extends IconCellRenderer {
	protected ComparatorWithText(@NotNull Columns columns, @NotNull String key) {
		super(columns, key);
	}

	public abstract void writeText(T row, StyledTextBuilder builder);

	@Nullable
	protected abstract Icon prepareIcon(T row);

	public abstract int compareRows(T row1, T row2, boolean ascending);

	@Override
	public final void applyState(Object row, StyledTextBuilder builder) {
		writeText((T)row, builder);
	}

	@Override
	protected final Icon getValueIcon(Object row) {
		return row != null ? prepareIcon((T)row) : null;
	}

	public final int compare(Object row1, Object row2, boolean ascending) {
		return compareRows((T)row1, (T)row2, ascending);
	}

	/**
	 * Whether the table of the row drawn last is enabled.
	 */
	protected final boolean isSelected() {
		return isEnabledState();
	}
}
