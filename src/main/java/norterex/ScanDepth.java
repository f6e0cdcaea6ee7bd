/*
 * Four ordered scan depths, compared by rank from EMPTY (0) to INFINITY (3). The private
 * constructor means these constants are the only instances, so comparing them with == is valid.
 */
package norterex;

public class ScanDepth {
    public static final ScanDepth EMPTY = new ScanDepth("empty", 0);
    public static final ScanDepth FILES = new ScanDepth("files", 1);
    public static final ScanDepth IMMEDIATES = new ScanDepth("immediates", 2);
    public static final ScanDepth INFINITY = new ScanDepth("infinity", 3);
    
    private final String name;
    private final int rank;
   
    /**
     * Returns true when first reaches at least as deep as second: includes(IMMEDIATES, FILES)
     * compares 2 ≥ 1 and gives true, and equal depths include each other.
     */
    public static boolean includes(final ScanDepth first, final ScanDepth second) {
        return first.rank >= second.rank;
    }
    
    private ScanDepth(final String name, final int rank) {
        this.name = name;
        this.rank = rank;
    }
    
    @Override
    public String toString() {
        return name;
    }
}
