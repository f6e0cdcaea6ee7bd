/*
 * Implements both ISVNEditor and SvnEditor, so one object can be handed to code expecting either.
 * Each SVNKit method passes straight through to the wrapped ISVNEditor. @SneakyThrows lets the
 * delegate's checked SVNException escape without a throws clause. The only state is the delegate,
 * so calls reach it in the order they arrive.
 */
package norterex;

import java.io.OutputStream;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.ISVNEditor;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Forwards the SVN editing calls to a wrapped editor. Opening a revision opens
 * every directory of the target's path; the other calls of its own do nothing.
 */
public class ForwardingEditor implements ISVNEditor, SvnEditor {

	/**
	 * The only state. Besides the pass-through calls, the SvnEditor hooks reach it only through
	 * the openDir calls made by openRevision.
	 */
	private final ISVNEditor delegate;

	public ForwardingEditor(ISVNEditor delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * No-op, so entry paths reach the delegate only through the ISVNEditor calls.
	 */
	public void openEntry(BranchBinding target, String path, long revNumber) {
	}

	/**
	 * Opens directories top-down, each ancestor before the full pattern; no closeDir is issued
	 * here.
	 */
	public void openRevision(BranchBinding target, long revNumber) {
		String localPattern = target.getLocalPattern();
		// Starting at index 1 skips a leading slash, so an empty prefix is never opened. Example:
		// "a/b/c" opens "a" and "a/b" in this loop, then "a/b/c"; "/x/y" opens "/x", then "/x/y".
		for( int i=1; i<localPattern.length(); i++ ) {
			if( localPattern.charAt(i)=='/' ) {
				openDir(localPattern.substring(0, i), revNumber);
			}
		}
		openDir(localPattern, revNumber);
	}

	public void beginEdit() {
	}

	public void finishEntry(BranchBinding target) {
	}

	@SneakyThrows
	public void targetRevision(long revision) {
		delegate.targetRevision(revision);
	}

	@SneakyThrows
	public void openRoot(long revno) {
		delegate.openRoot(revno);
	}

	@SneakyThrows
	public void deleteEntry(String path, long revno) {
		delegate.deleteEntry(path, revno);
	}

	@SneakyThrows
	public void absentDir(String path) {
		delegate.absentDir(path);
	}

	@SneakyThrows
	public void absentFile(String path) {
		delegate.absentFile(path);
	}

	@SneakyThrows
	public void addDir(String path, String copyFromPath, long copyFromRevision) {
		delegate.addDir(path, copyFromPath, copyFromRevision);
	}

	@SneakyThrows
	public void openDir(String path, long baseRevision) {
		delegate.openDir(path, baseRevision);
	}

	@SneakyThrows
	public void changeDirProperty(String name, SVNPropertyValue value) {
		delegate.changeDirProperty(name, value);		
	}

	@SneakyThrows
	public void closeDir() {
		delegate.closeDir();
	}

	@SneakyThrows
	public void addFile(String path, String copyFromPath, long copyFromRevision) {
		delegate.addFile(path, copyFromPath, copyFromRevision);
	}

	@SneakyThrows
	public void openFile(String path, long baseRevision) {
		delegate.openFile(path, baseRevision);
	}

	@SneakyThrows
	public void changeFileProperty(String path, String name, SVNPropertyValue value) {
		delegate.changeFileProperty(path, name, value);		
	}

	@SneakyThrows
	public void closeFile(String path, String textChecksum) {
		delegate.closeFile(path, textChecksum);
	}

	@SneakyThrows
	public SVNCommitInfo closeEdit() {
		return delegate.closeEdit();
	}

	@SneakyThrows
	public void abortEdit() {
		delegate.abortEdit();
	}

	@SneakyThrows
	public void applyTextDelta(String path, String baseChecksum) {
		delegate.applyTextDelta(path, baseChecksum);
	}

	@SneakyThrows
	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		return delegate.textDeltaChunk(path, diffWindow);
	}

	@SneakyThrows
	public void textDeltaEnd(String path) {
		delegate.textDeltaEnd(path);
	}

	/**
	 * No-op, since nothing is buffered here and there is nothing to flush.
	 */
	public void finishBatch() {
	}

}
