package norterex;

/**
 * Ordered scan depths. The private constructor limits them to these four, compared by rank.
 */
public class Depth2 {
    public static final Depth2 EMPTY = new Depth2("empty", 0);
    public static final Depth2 FILES = new Depth2("files", 1);
    public static final Depth2 IMMEDIATES = new Depth2("immediates", 2);
    public static final Depth2 INFINITY = new Depth2("infinity", 3);
    
    private final String name;
    private final int rank;
   
    /**
     * True when first reaches at least as deep as second. For example, includes(IMMEDIATES, FILES)
     * is true and includes(EMPTY, FILES) is false.
     */
    public static boolean includes(final Depth2 first, final Depth2 second) {
        return first.rank >= second.rank;
    }
    
    private Depth2(final String name, final int rank) {
        this.name = name;
        this.rank = rank;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
