package norterex;

/**
 * One sort criterion of a table: a model column index and its direction.
 */
public final class SortKey {
    private final int column;
    private final boolean ascending;

    public SortKey( int column, boolean ascending ) {
        this.column = column;
        this.ascending = ascending;
    }

    public int getColumn() {
        return column;
    }

    public boolean isAscending() {
        return ascending;
    }
}
