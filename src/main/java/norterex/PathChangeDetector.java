/*
 * Compares a ref with the ref it tracks according to the repository's Git config, collecting path
 * changes on both sides. detect returns null when there is no tracked ref, when the tracked ref is
 * a branch and trackedBranchesOnly is false, or when the tracked ref's tip does not resolve.
 * Otherwise the handler walks both refs with two collectors that share a set of copy targets,
 * filling the two change lists. The getters expose those lists read-only.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class PathChangeDetector {
    /**
     * source is the ref passed to detect, and target is the ref it tracks.
     */
    private final CommitRef source;
    private final CommitRef target;
    /**
     * Resolved commit ids of source and target.
     */
    private final CommitId sourceInfo;
    private final CommitId targetInfo;
    private final List sourceChanges;
    private final List targetChanges;
    
    /**
     * All three object arguments must be non-null; otherwise IllegalArgumentException is thrown.
     */
    public static PathChangeDetector detect(final CommitRef refName, final GitRepository repository, final RepositoryHandler handler, final boolean trackedBranchesOnly) throws BaseException {
        if (refName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (repository == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (handler == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final TrackedRefProvider provider = GitConfigSnapshot.forRepository(repository).findRef(refName);
        if (provider == null) {
            return null;
        }
        final CommitRef meta = provider.getRef();
        if (meta == null) {
            return null;
        }
        // A branch target is kept only when trackedBranchesOnly is true. Non-branch refs pass
        // either way.
        if (meta.isBranch() && !trackedBranchesOnly) {
            return null;
        }
        final CommitId metaTip = repository.resolve((Titled)meta);
        if (metaTip == null) {
            return null;
        }
        final CommitId refTip = repository.resolve((Titled)refName);
        final List refChanges = new ArrayList();
        final List metaChanges = new ArrayList();
        // Shared by both collectors.
        final HashSet refCopyTargets = new HashSet();
        // Each collector receives both change lists, in swapped order.
        handler.copyBetween(refName, meta, new SourceEntryCollector(refCopyTargets, refChanges, metaChanges), new EntryCollector(refCopyTargets, metaChanges, refChanges));
        return new PathChangeDetector(refName, meta, refTip, metaTip, refChanges, metaChanges);
    }
    
    private PathChangeDetector(final CommitRef source, final CommitRef target, final CommitId sourceInfo, final CommitId targetInfo, final List sourceChanges, final List targetChanges) {
        this.source = source;
        this.target = target;
        this.sourceInfo = sourceInfo;
        this.targetInfo = targetInfo;
        this.sourceChanges = sourceChanges;
        this.targetChanges = targetChanges;
    }
    
    public List getSourceChanges() {
        // A read-only view over the live list, not a copy.
        final List result = Collections.unmodifiableList(this.sourceChanges);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
    
    public List getTargetChanges() {
        final List result = Collections.unmodifiableList(this.targetChanges);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }
}
