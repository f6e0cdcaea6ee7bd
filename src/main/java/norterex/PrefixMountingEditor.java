/*
 * Replays an edit addressed to a tree root inside the subtree named by prefix: each path a call
 * carries, and each copy source, is joined onto the prefix before reaching the delegate. openRoot
 * opens the prefix directories after the real root, and closeEdit closes depth directories before
 * finishing, so the extra levels stay balanced around the incoming edit.
 */
package norterex;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

public class PrefixMountingEditor implements SvnEditor {
    private final String prefix;
    private final SvnEditor delegate;
    /**
     * Segment count of prefix, which is how many extra closeDir calls closeEdit makes.
     */
    private final int depth;

    public PrefixMountingEditor(SvnEditor delegate, String prefix) {
        this.delegate = delegate;
        this.prefix = prefix;
        this.depth = PathUtils.countSegments(prefix);
    }

    @Override
    public void openEntry(BranchBinding node, String name, long rev) {
        // A null name is passed on unchanged instead of being joined.
        name = name == null ? null : PathUtils.joinPaths(prefix, name);
        delegate.openEntry(node, name, rev);
    }

    @Override
    public void openRevision(BranchBinding node, long rev) {
        delegate.openRevision(node, rev);
    }

    @Override
    public void beginEdit() {
        delegate.beginEdit();
    }

    @Override
    public void finishEntry(BranchBinding node) {
        delegate.finishEntry(node);
    }

    @Override
    public void targetRevision(long rv) {
        delegate.targetRevision(rv);
    }

    @Override
    public void openRoot(long rv) {
        // open every directory of the prefix below the root
        delegate.openRoot(rv);
        // The loop variable shadows the field; this.prefix is the value split into its leading
        // prefixes.
        for (String prefix : (Iterable<String>) PathUtils.getPathPrefixes(this.prefix, 1, true)) {
            delegate.openDir(prefix, rv);
        }
    }

    @Override
    public void deleteEntry(String path, long rv) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.deleteEntry(path, rv);
    }

    @Override
    public void absentDir(String path) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.absentDir(path);
    }

    @Override
    public void absentFile(String path) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.absentFile(path);
    }

    @Override
    public void addDir(String path, String copyFrom, long copyRev) {
        path = PathUtils.joinPaths(prefix, path);
        // The copy source moves under the same prefix, keeping copies inside the mounted subtree;
        // the copy revision is untouched.
        copyFrom = copyFrom == null ? null : PathUtils.joinPaths(prefix, copyFrom);
        delegate.addDir(path, copyFrom, copyRev);
    }

    @Override
    public void openDir(String path, long rv) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.openDir(path, rv);
    }

    @Override
    public void changeDirProperty(String name, SVNPropertyValue value) {
        // Acts on the directory already open, so there is no path to rewrite.
        delegate.changeDirProperty(name, value);
    }

    @Override
    public void closeDir() {
        delegate.closeDir();
    }

    @Override
    public void addFile(String path, String copyFrom, long copyRev) {
        path = PathUtils.joinPaths(prefix, path);
        copyFrom = copyFrom == null ? null : PathUtils.joinPaths(prefix, copyFrom); 
        delegate.addFile(path, copyFrom, copyRev);
    }

    @Override
    public void openFile(String path, long rv) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.openFile(path, rv);
    }

    @Override
    public void changeFileProperty(String path, String name, SVNPropertyValue value) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.changeFileProperty(path, name, value);
    }

    @Override
    public void closeFile(String path, String md5) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.closeFile(path,md5);
    }

    @Override
    public SVNCommitInfo closeEdit() {
        // Closes the prefix directories opened in openRoot before the delegate closes the edit.
        for (int i = 0; i < depth; i++) {
            delegate.closeDir();
        }
        return delegate.closeEdit();
    }

    @Override
    public void abortEdit() {
        delegate.abortEdit();
    }

    @Override
    public void applyTextDelta(String path, String baseChksum) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.applyTextDelta(path, baseChksum);
    }

    @Override
    public OutputStream textDeltaChunk(String path, SVNDiffWindow diff) {
        // The path of every text-delta call is rewritten the same way as in openFile.
        path = PathUtils.joinPaths(prefix, path);
        return delegate.textDeltaChunk(path, diff);
    }

    @Override
    public void textDeltaEnd(String path) {
        path = PathUtils.joinPaths(prefix, path);
        delegate.textDeltaEnd(path);
    }

    @Override
    public void finishBatch() throws AppException {
        delegate.finishBatch();
    }
}
