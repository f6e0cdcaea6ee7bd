package norterex;

/**
 * A sort criterion stored by column name, so it survives changes of the column order.
 */
public final class SortSpec {
    private final String name;
    private final boolean ascending;

    public SortSpec( String name, boolean ascending ) {
        this.name = name;
        this.ascending = ascending;
    }

    public String getName() {
        return name;
    }

    public boolean isAscending() {
        return ascending;
    }
}
