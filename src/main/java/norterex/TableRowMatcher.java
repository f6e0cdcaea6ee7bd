package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper capable of iterating over a {@link BaseTableModel} and matching against a value.
 *
 * <p> Concrete type must implement {@link #rowText(Object)} to designate the actual text to be
 * used for the matching.
 */
public abstract class TableRowMatcher {
	private final BaseTableModel model;

	/**
	 * Returns the text from the row matching the search to be used.
	 *
	 * @param rowEntry The object at the row.
	 * @return The text to match; a <code>null</code> return value is treated as not matching.
	 */
	@Nullable
	protected abstract String rowText(@NotNull Object rowEntry);

	/**
	 * Constructor associates the {@link BaseTableModel} to use.
	 *
	 * @param table The {@link BaseTable} using the {@link BaseTableModel} to navigate.
	 * @throws IllegalArgumentException if <b><code>table</code></b> is <code>null</code>.
	 */
	public TableRowMatcher(@NotNull final BaseTable table) {
		// The model is read once, so a model set on the table later is not seen. A model that is
		// not a BaseTableModel fails here with ClassCastException.
		model = (BaseTableModel)table.getModel();
	}

	/**
	 * Returns the total rows in this model.
	 *
	 * @return The number of rows.
	 */
	public int getRowCount() {
		return model.getRowCount();
	}

	/**
	 * Creates a {@link TextMatcher} for compiling a search pattern to be used.
	 *
	 * <p> Default implementation uses {@link MatcherFactory#create(boolean, MatchMode)} with
	 * <code>true</code> and {@link MatchMode#DEFAULT}.
	 *
	 * @return A new instance used for pattern matching; never <code>null</code>.
	 * @see #compile(String)
	 */
	@NotNull
	protected TextMatcher createSearchRules() {
		// Called on every compile, so each search pattern gets a fresh TextMatcher.
		final TextMatcher matcher = MatcherFactory.create(true, MatchMode.DEFAULT);
		
		return matcher;
	}

	/**
	 * Compiles the search <b><code>pattern</code></b> and returns it for later matching.
	 *
	 * @param pattern The text for which to search; never <code>null</code>.
	 * @return A new <code>StringMatcher</code> parsed for matching; never <code>null</code>.
	 * @throws IllegalArgumentException if <b><code>pattern</code></b> is <code>null</code>
	 * @see #createSearchRules()
	 */
	@NotNull
	public StringMatcher compile(@NotNull final String pattern) {
		// TableTypeAhead calls this once per findMatch, so changing the rules affects every
		// keystroke.
		final StringMatcher matcher = createSearchRules().compile(pattern);
		
		return matcher;
	}

	/**
	 * Returns whether the given row of the associated table model matches the specified search.
	 *
	 * <p> If the row object is <code>null</code> or its
	 * <b>{@link #rowText(Object) row text}</b> is <code>null</code> it will be
	 * treated as not matching.
	 *
	 * @param matcher The {@link StringMatcher} to find a match.
	 * @param row The row number relative to the associated model to test.
	 * @return <code>true</code> if the row matches.
	 */
	public boolean matchesRow(@NotNull final StringMatcher matcher, final int row) {
		// Row must be within 0 and getRowCount() minus 1. TableTypeAhead only passes indices in
		// that range.
		final Object rowEntry = model.getRowValue(row);
		
		if(rowEntry == null) {
			return false;
		}
		
		final String text = rowText(rowEntry);
		
		return (text != null) && matcher.matches(text);
	}
}
