package norterex;

import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A column of numbers: each row has a long value that it sorts by, shown right-aligned in a
 * formatted text.
 */
public abstract class FormatterColumn extends TextColumn {
    protected FormatterColumn(@NotNull String name) {
        super(name);
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    /**
     * The text for the row's value; null shows nothing.
     */
    @Nullable
    protected abstract String formatLongValue(Object row);

    protected abstract long getLongValue(Object row);

    @Override
    protected final String getValueText(Object row) {
        return formatLongValue(row);
    }

    @Override
    public int compare(Object row1, Object row2, boolean ascending) {
        if (row1 == null || row2 == null) {
            return row1 == null ? (row2 == null ? 0 : -1) : 1;
        }
        return Comparisons.compareLongs(getLongValue(row1), getLongValue(row2));
    }
}
