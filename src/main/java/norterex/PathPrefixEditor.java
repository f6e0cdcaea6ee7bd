/*
 * Rewrites only the openEntry path and the copy-from paths of addDir and addFile, checking each
 * against the prefix before making it relative. Every other call and argument is passed on
 * unchanged, including the paths of deleteEntry, openDir, openFile and the add calls' own paths. A
 * null path or copy-from path skips both the check and the rewrite. Apart from the prefix and the
 * delegate it keeps no state, so calls reach the delegate in the order they arrive.
 */
package norterex;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Forwards all editing calls to a delegate, making entry and copy-from paths
 * relative to a prefix.
 */
public class PathPrefixEditor implements SvnEditor {

	/**
	 * Fixed at construction; compared with, and removed from, entry and copy-from paths.
	 */
	private final String prefix;
	private final SvnEditor delegate;

	/**
	 * Constructs a path prefix stripping editor.
	 * @param delegate the editor that receives all calls
	 * @param prefix the prefix that entry and copy-from paths are made relative to
	 */
	public PathPrefixEditor(SvnEditor delegate, String prefix) {
		this.prefix = prefix;
		this.delegate = delegate;
	}

	public void openEntry(BranchBinding target, String path, long revNumber) {
		if( path!=null ) {
			// The path must lie under the prefix, and this is checked before it is made relative.
			SvnDiagnostics.check(PathUtils.isAncestor(path, prefix, false));
			path = PathUtils.getRelativePath(prefix, path);
		}
		delegate.openEntry(target, path, revNumber);
	}

	public void openRevision(BranchBinding target, long revNumber) {
		delegate.openRevision(target, revNumber);
	}
	
	public void beginEdit() {
		delegate.beginEdit();
	}

	public void finishEntry(BranchBinding target) {
		delegate.finishEntry(target);
	}
	
	public void targetRevision(long revision) {
		delegate.targetRevision(revision);
	}

	public void openRoot(long revno) {
		delegate.openRoot(revno);
	}

	public void deleteEntry(String path, long revno) {
		delegate.deleteEntry(path, revno);
	}

	public void absentDir(String path) {
		delegate.absentDir(path);
	}

	public void absentFile(String path) {
		delegate.absentFile(path);
	}

	/**
	 * Only the copy source is rewritten; path, the new directory, is forwarded as given.
	 */
	public void addDir(String path, String copyFromPath, long copyFromRevision) {
		if( copyFromPath!=null ) {
			SvnDiagnostics.check(PathUtils.isAncestor(copyFromPath, prefix, false));
			copyFromPath = PathUtils.getRelativePath(prefix, copyFromPath);
		}
		delegate.addDir(path, copyFromPath, copyFromRevision);
	}

	public void openDir(String path, long baseRevision) {
		delegate.openDir(path, baseRevision);
	}

	public void changeDirProperty(String name, SVNPropertyValue value) {
		delegate.changeDirProperty(name, value);		
	}

	public void closeDir() {
		delegate.closeDir();
	}

	/**
	 * As in addDir, only the copy source is made relative to the prefix.
	 */
	public void addFile(String path, String copyFromPath, long copyFromRevision) {
		if( copyFromPath!=null ) {
			SvnDiagnostics.check(PathUtils.isAncestor(copyFromPath, prefix, false));
			copyFromPath = PathUtils.getRelativePath(prefix, copyFromPath);
		}
		delegate.addFile(path, copyFromPath, copyFromRevision);
	}

	public void openFile(String path, long baseRevision) {
		delegate.openFile(path, baseRevision);
	}

	public void changeFileProperty(String path, String name, SVNPropertyValue value) {
		delegate.changeFileProperty(path, name, value);		
	}

	public void closeFile(String path, String textChecksum) {
		delegate.closeFile(path, textChecksum);
	}

	public SVNCommitInfo closeEdit() {
		return delegate.closeEdit();
	}

	public void abortEdit() {
		delegate.abortEdit();
	}

	public void applyTextDelta(String path, String baseChecksum) {
		delegate.applyTextDelta(path, baseChecksum);
	}

	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		return delegate.textDeltaChunk(path, diffWindow);
	}

	public void textDeltaEnd(String path) {
		delegate.textDeltaEnd(path);
	}

	/**
	 * The only method here that declares a checked exception, AppException, passed up from the
	 * delegate.
	 */
	public void finishBatch() throws AppException {
		delegate.finishBatch();
	}

}
