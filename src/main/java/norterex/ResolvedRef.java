/*
 * Immutable pair of a ref kind found in a branch map and a flag. ResolvedRefs sets the flag from
 * whether the map tracks HEAD, and to false for lookups by commit ref.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ResolvedRef {
    private final VcsType ref;
    private final boolean flagged;
    
    public ResolvedRef(final @NotNull VcsType ref, final boolean flagged) {
        this.ref = ref;
        this.flagged = flagged;
    }
    
    public VcsType getRef() {
        return ref;
    }
    
    public boolean isFlagged() {
        return flagged;
    }
}
