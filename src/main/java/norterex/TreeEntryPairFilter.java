/*
 * Filters pairs of tree entries: matches tests a single pair, and shouldRecurse decides whether to
 * descend below it. The constants are shared ready-made instances of the filter classes, so
 * callers need not create their own.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface TreeEntryPairFilter {

    public boolean matches(@NotNull TreeEntryPair pair);

    public boolean shouldRecurse(@NotNull TreeEntryPair pair);


    public static final TreeEntryPairFilter ACCEPT_ALL = new AcceptAllTreeFilter();

    public static final TreeEntryPairFilter CHANGED = new ChangedEntryFilter();

    public static final TreeEntryPairFilter CHANGED_NON_NULL = new ChangedNonNullFilter();

    /**
     * Both delegate filters skip descending when ours is present and theirs is absent.
     */
    public static final TreeEntryPairFilter DELEGATE_CHANGED = new ChangeDelegateFilter();

    public static final TreeEntryPairFilter DELEGATE_DIFF = new DiffDelegateFilter();
}
