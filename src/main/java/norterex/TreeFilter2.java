package norterex;

import org.jetbrains.annotations.NotNull;

public interface TreeFilter2 {

    /**
     * Decides whether the pair is reported.
     */
    public boolean matches(@NotNull TreeEntryPair pair);

    /**
     * Decides whether to descend into the pair's subtrees.
     */
    public boolean shouldRecurse(@NotNull TreeEntryPair pair);


    public static final TreeFilter2 ACCEPT_ALL = new AcceptAllTreeFilter();

    public static final TreeFilter2 CHANGED = new ChangedEntryFilter();

    public static final TreeFilter2 CHANGED_NON_NULL = new ChangedNonNullFilter();

    /**
     * Both delegate filters skip descending when ours is present and theirs is absent.
     */
    public static final TreeFilter2 DELEGATE_CHANGED = new ChangeDelegateFilter();

    public static final TreeFilter2 DELEGATE_DIFF = new DiffDelegateFilter();
}
