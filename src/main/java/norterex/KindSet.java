/*
 * Accepts a StatusType only when it is one of the kinds given at construction. INDEX_ONLY accepts
 * TRACKED alone.
 */
package norterex;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class KindSet implements KindPredicate {

    public static final KindSet ALL = new KindSet();
    public static final KindSet INDEX_ONLY = new KindSet(StatusType.TRACKED);

    private final Set kinds;

    public KindSet(StatusType... kinds) {
        this(Arrays.asList(kinds));
    }

    private KindSet(Collection kinds) {
        // Copying into a HashSet collapses duplicates and gives constant-time lookups.
        this.kinds = new HashSet(kinds);
    }

    public boolean accepts(StatusType kind) {
        return this.kinds.contains(kind);
    }
}
