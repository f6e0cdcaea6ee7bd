package norterex;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A NodeHandler that forwards to a delegate handler and reports the changes, with their paths joined to a prefix,
 * to a ChangeDispatcher.
 * @see norterex.ChangeDispatcher
 */
public class PrefixedTreeEditor implements NodeHandler {
    private final NodeHandler delegate;
    private final ChangeDispatcher store;
    private final String prefix;
    private boolean dirty;

    /**
     * Constructs an instance.
     * @param delegate The handler that receives the calls.
     * @param store The store that is informed about the changes.
     * @param prefix The path prefix joined to the paths of the delegate.
     * @param needsPreprocess If true, the delegate is first passed through the store's collectAll.
     */
    public PrefixedTreeEditor(NodeHandler delegate, ChangeDispatcher store, String prefix, boolean needsPreprocess) {
        // The scrub loop below works on the delegate argument, not on the wrapper that collectAll
        // may return.
        this.store = store;
        this.prefix = prefix;
        if (needsPreprocess)
            this.delegate = store.collectAll(delegate, prefix);
        else
            this.delegate = delegate;

        Set scrubbedPaths = new HashSet();
        String path;
        // Only the segment directly after prefix is kept. The set removes duplicates, so each
        // child is visited once.
        for (Iterator unchanged = store.listUnchanged(delegate, prefix).iterator(); unchanged.hasNext(); ) {
            path = (String)unchanged.next();
            if (PathUtils.isAncestor(path, prefix, true))
                scrubbedPaths.add(PathUtils.getSegmentAfter(path, prefix));
        }

        String scrubbedPath;
        // After each path, and after a flush when its revision is absent, the loop update marks
        // that revision deleted.
        for (Iterator scrubbedPathsIterator = scrubbedPaths.iterator(); scrubbedPathsIterator.hasNext(); delegate.getRevision().setDeleted(true)) {
            scrubbedPath = (String)scrubbedPathsIterator.next();
            delegate.setPath(scrubbedPath);
            if (delegate.getRevision().isAbsent())
                delegate.flush();
        }

        // The path is cleared and the delegate stopped, then reopened so iteration restarts from
        // the beginning.
        delegate.setPath(null);
        delegate.stop();
        delegate.open();
        dirty = false;
    }

    /**
     * Constructs an instance with needsPreprocess set to true.
     * @see #PrefixedTreeEditor(NodeHandler, ChangeDispatcher, String, boolean)
     */
    public PrefixedTreeEditor(NodeHandler delegate, ChangeDispatcher store, String prefix) {
        this(delegate, store, prefix, true);
    }

    public void close() {
        delegate.close();
        dirty = false;
    }

    public void open() {
        delegate.open();
        dirty = false;
    }

    public void start() {
        // dirty is cleared before advancing, so getRevision may merge store attributes into the
        // new entry.
        dirty = false;
        delegate.start();
        if (delegate.getRevision().isAbsent())
            store.visitAll(delegate, prefix);
    }

    public NodeHandler resolve() {
        return new PrefixedTreeEditor(delegate.resolve(), store, childPath());
    }

    public void setPath(String path) {
        dirty = false;
        delegate.setPath(path);
    }

    public String getPath() {
        return delegate.getPath();
    }

    public void setProperty(String name, String value) {
        String path = delegate.getPath();
        SvnDiagnostics.requireNonNull(path);
        store.dispatchProperty(delegate, PathUtils.joinPaths(prefix, path), name, value);
    }

    public void setRevision(TreeEntry entry) {
        String path = delegate.getPath();
        SvnDiagnostics.requireNonNull(path);
        TreeEntry current = delegate.getRevision();
        String fullPath = PathUtils.joinPaths(prefix, path);
        // An absent entry is removed from the store before the identity check, so this happens even
        // when the entry is unchanged.
        if (entry.isAbsent())
            store.removePath(delegate, fullPath);
        // This is a reference comparison. An equal but distinct entry still produces a diff.
        if (current == entry)
            return;
        if (current.isAbsent())
            store.enterAll(delegate, fullPath);
        // The diff is recorded before the delegate is updated, so the store sees both the old and
        // the new entry.
        store.diffEntries(delegate, fullPath, current, entry);
        delegate.setRevision(entry);
    }

    public void flush() {
        String path = delegate.getPath();
        SvnDiagnostics.requireNonNull(path);
        String fullPath = PathUtils.joinPaths(prefix, path);
        // The delegate is flushed before the store enters the path.
        delegate.flush();
        dirty = false;
        store.enterAll(delegate, fullPath);
    }

    public void stop() {
        delegate.stop();
    }

    public TreeEntry getRevision() {
        TreeEntry revision = delegate.getRevision();
        // Store attributes are merged into a present revision only once. open, close, start,
        // setPath or flush reset dirty and allow the next merge.
        if (!revision.isAbsent() && !dirty) {
            revision.getAttributes().putAll(store.mergeAttributes(delegate, PathUtils.joinPaths(prefix, revision.getName())));
            dirty = true;
            return revision;
        } else {
            return revision;
        }
    }

    /**
     * If isAtEnd() holds and the prefix is not empty, hands the prefix to the store and returns null.
     * Otherwise lets the store apply its changes and returns the result of the delegate.
     * @return The result of the delegate, or null.
     */
    public CommitHash getConflict() {
        // isAtEnd reopens and advances the delegate, so calling it changes the iteration position.
        if (isAtEnd() && prefix.length() > 0) {
            store.addPath(delegate, prefix);
            return null;
        } else {
            store.applyAll(delegate, prefix);
            return delegate.getConflict();
        }
    }

    /**
     * Returns true at the first absent revision. Returns false at the first present revision that
     * has an object id. Either way the delegate is left positioned there.
     */
    public boolean isAtEnd() {
        delegate.open();
        do {
            delegate.start();
            if (delegate.getRevision().isAbsent())
                return true;
        } while (delegate.getRevision().getObjectId() == null);
        return false;
    }

    public NodeHandler getChild() {
        // The child keeps the same prefix and skips preprocessing.
        return new PrefixedTreeEditor(delegate.getChild(), store, prefix, false);
    }

    /**
     * Uses the delegate path when the revision is absent, and the revision's own name otherwise.
     */
    private String childPath() {
        String path;
        if (delegate.getRevision().isAbsent())
            path = delegate.getPath();
        else
            path = delegate.getRevision().getName();
        SvnDiagnostics.requireNonNull(path);
        return PathUtils.joinPaths(prefix, path);
    }
}
