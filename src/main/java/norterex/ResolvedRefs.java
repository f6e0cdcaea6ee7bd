/*
 * Looks up refs in a BranchMap and wraps any entry found in a ResolvedRef, returning null when the
 * map has none. resolve looks up HEAD and records whether the map tracks it. resolveByKind uses
 * the local branch's index ref and goes through resolveByRef, which converts a commit ref to its
 * native name first and always sets the flag to false.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResolvedRefs {
    public static @Nullable ResolvedRef resolve(final @NotNull BranchMap tree) {
        return resolveInternal(RefName.HEAD_REF, tree);
    }
    
    public static @Nullable ResolvedRef resolveByKind(final @NotNull LocalBranch source, final @NotNull BranchMap tree) {
        return resolveByRef(source.getIndex(), tree);
    }
    
    public static @Nullable ResolvedRef resolveByRef(final CommitRef source, final BranchMap tree) {
        // The commit ref must be converted to its native ref name before the branch map can be
        // queried.
        final VcsType kind = tree.getRemote(CommitRef.toNativeRef(source));
        
        if (kind != null) {
            return new ResolvedRef(kind, false);
        }
        
        return null;
    }
    
    private static @Nullable ResolvedRef resolveInternal(final RefName source, final BranchMap tree) {
        final VcsType kind = tree.getRemote(source);
        
        if (kind != null) {
            // The tracked flag is taken from the map for the same name that was found.
            return new ResolvedRef(kind, tree.isTracked(source));
        }
        
        return null;
    }
}
