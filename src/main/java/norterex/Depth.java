/*
 * Four fixed, ordered depth levels, compared only by their integer rank. The constructor is
 * private, so these four constants are the only instances, and code elsewhere can compare them
 * with ==.
 */
package norterex;

public class Depth {
    public static final Depth EMPTY;
    public static final Depth FILES;
    public static final Depth IMMEDIATES;
    public static final Depth INFINITY;
    private final String name;
    private final int rank;

    /**
     * True when depth ranks at or above other; for example, IMMEDIATES (2) against FILES (1) gives
     * true.
     */
    public static boolean isAtLeast(final Depth depth, final Depth other) {
        return depth.rank >= other.rank;
    }

    public static Depth max(final Depth a, final Depth b) {
        // A null argument yields the other argument. When the ranks are equal, a is returned.
        return (a == null) ? b : (((a == null) || (b != null)) ? (isAtLeast(a, b) ? a : b) : a);
    }

    private Depth(final String name, final int rank) {
        this.name = name;
        this.rank = rank;
    }

    @Override
    public String toString() {
        return this.name;
    }

    static {
        // Ranks 0 to 3 set the order that isAtLeast and max rely on.
        EMPTY = new Depth("empty", 0);
        FILES = new Depth("files", 1);
        IMMEDIATES = new Depth("immediates", 2);
        INFINITY = new Depth("infinity", 3);
    }
}
