package norterex;

import java.awt.Rectangle;

import org.jetbrains.annotations.NotNull;

/**
 * Provides an implementation of {@link TypeAheadSupport} specifically tailored for a
 * {@link BaseTable}.
 */
public final class TableTypeAhead extends TypeAheadSupport {
	private final BaseTable table;
	private final TableRowMatcher matcher;

	/**
	 * Submits the given <b><code>table</code></b> and <b><code>matcher</code></b> to a new
	 * instance and immediately installs it on <b><code>table</code></b>.
	 *
	 * @param table The {@link BaseTable} to install type-ahead support.
	 * @param matcher The {@link TableRowMatcher} used to select matching rows.
	 */
	public static void install(final BaseTable table, final TableRowMatcher matcher) {
		/* store nothing as the constructor installs itself */
		new TableTypeAhead(table, matcher);
	}

	private TableTypeAhead(@NotNull final BaseTable table, @NotNull final TableRowMatcher matcher) {
		super(table);

		this.table = table;
		this.matcher = matcher;

		// Model changes search again while a popup is open.
		table.getModel().addTableModelListener(new TableChangeListener(this));
	}

	@Override
	protected int getCurrentIndex() {
		// With no selection, searching starts from row 0.
		return Math.max(table.getSelectedRow(), 0);
	}

	@Override
	protected void setCurrentIndex(final int index) {
		table.getSelectionModel().setSelectionInterval(index, index);

		final Rectangle rect = table.getCellRect(index, 0, true);

		// Adds a 10 pixel margin so the selected row is not scrolled flush to the viewport edge.
		rect.grow(10, 10);

		table.scrollRectToVisible(rect);
	}
	
	@Override
	protected int findMatch(@NotNull final String searchText, int start, final int step) {
		final StringMatcher rules = matcher.compile(searchText);
		final int count = matcher.getRowCount();

		// Each row is tested at most once, beginning one step past start. Example: count 5, start
		// 3, step 1 tests 4, 0, 1, 2, 3. An empty table returns -1.
		start = wrapIndex(start + step, count);

		for(int i = 0; i < count; i++) {
			if(matcher.matchesRow(rules, start)) {
				return start;
			}

			start = wrapIndex(start + step, count);
		}

		return (-1);
	}

	/**
	 * Corrects only a single step, so index must lie between -1 and count.
	 */
	private int wrapIndex(int index, final int count) {
		if(index < 0) {
			index = (count - 1);
		} else if(index >= count) {
			index = 0;
		}

		return index;
	}
}
