/*
 * Wraps an SvnEditor and holds back openDir and openFile calls until a real change needs them.
 * Opens wait in a queue in call order. Any add, delete, absent, property change, text delta or
 * abort first replays the whole queue to the delegate. A close that arrives while the queue is not
 * empty only drops the latest pending open, so an open followed by its close with nothing in
 * between never reaches the delegate.
 */
package norterex;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

public class DeferredOpenEditor implements SvnEditor {
    private final SvnEditor delegate;
    private final LinkedList pendingOpens;

    public DeferredOpenEditor(SvnEditor delegate) {
        this.delegate = delegate;
        pendingOpens = new LinkedList();
    }

    /**
     * The entry, revision and edit-start calls are not supported by this editor and throw.
     */
    public void openEntry(BranchBinding binding, String indexPath, long currentIndex) {
        throw new UnsupportedOperationException();
    }

    public void openRevision(BranchBinding binding, long revisionToUpdate) {
        throw new UnsupportedOperationException();
    }

    public void beginEdit() {
        throw new UnsupportedOperationException();
    }

    public void finishEntry(BranchBinding binding) {
        throw new UnsupportedOperationException();
    }

    public void targetRevision(long revision) {
        // targetRevision and openRoot are forwarded at once rather than queued, and they do not
        // flush pending opens.
        delegate.targetRevision(revision);
    }

    public void openRoot(long baseRevision) {
        delegate.openRoot(baseRevision);
    }

    public void deleteEntry(String path, long revision) {
        flushPending();
        delegate.deleteEntry(path, revision);
    }

    public void absentDir(String path) {
        flushPending();
        delegate.absentDir(path);
    }

    public void absentFile(String path) {
        flushPending();
        delegate.absentFile(path);
    }

    public void addDir(String path, String copyFromPath, long copyFromRevision) {
        flushPending();
        delegate.addDir(path, copyFromPath, copyFromRevision);
    }

    public void openDir(String path, long baseRevision) {
        pendingOpens.add(new DeferredOpen(false, path, baseRevision));
    }

    public void changeDirProperty(String name, SVNPropertyValue value) {
        flushPending();
        delegate.changeDirProperty(name, value);
    }

    public void closeDir() {
        // Pending opens nest like a stack, so the innermost one is last. For example, openDir a,
        // then openDir a/b, then closeDir drops only a/b and leaves a pending.
        if (pendingOpens.size() > 0)
            dropLastOpen();
        else
            delegate.closeDir();
    }

    public void addFile(String path, String copyFromPath, long copyFromRevision) {
        flushPending();
        delegate.addFile(path, copyFromPath, copyFromRevision);
    }

    public void openFile(String path, long baseRevision) {
        pendingOpens.add(new DeferredOpen(true, path, baseRevision));
    }

    public void changeFileProperty(String path, String name, SVNPropertyValue value) {
        flushPending();
        delegate.changeFileProperty(path, name, value);
    }

    public void closeFile(String path, String textChecksum) {
        if (pendingOpens.size() > 0)
            dropLastOpen();
        else
            delegate.closeFile(path, textChecksum);
    }

    public SVNCommitInfo closeEdit() {
        // By the time closeEdit is called, every queued open must have been matched by a close.
        SvnDiagnostics.assertEqual(0, pendingOpens.size());
        return delegate.closeEdit();
    }

    public void abortEdit() {
        flushPending();
        delegate.abortEdit();
    }

    public void applyTextDelta(String path, String baseChecksum) {
        flushPending();
        delegate.applyTextDelta(path, baseChecksum);
    }

    public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
        flushPending();
        return delegate.textDeltaChunk(path, diffWindow);
    }

    public void textDeltaEnd(String path) {
        flushPending();
        delegate.textDeltaEnd(path);
    }

    /**
     * finishBatch passes straight through without flushing, so queued opens stay pending across
     * it.
     */
    public void finishBatch() throws AppException {
        delegate.finishBatch();
    }

    private void flushPending() {
        // Replays the opens in queue order, outermost first, so the delegate sees parents opened
        // before their children; the queue is emptied afterwards.
        for (Iterator iterator = pendingOpens.iterator(); iterator.hasNext(); ((DeferredOpen)iterator.next()).replay(delegate)) ;
        pendingOpens.clear();
    }

    private void dropLastOpen() {
        pendingOpens.removeLast();
    }
}
