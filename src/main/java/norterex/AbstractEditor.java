/*
 * Gives every SvnEditor callback an empty body so subclasses override only the events they handle.
 * Every void method ignores its arguments, closeEdit returns no commit info and textDeltaChunk
 * returns no stream, so callers of a subclass that does not override those two get null back.
 */
package norterex;

import java.io.OutputStream;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Abstract although every method has a body, so it can only be created through a subclass.
 */
public abstract class AbstractEditor implements SvnEditor {

	@Override
	public void openEntry (
			BranchBinding branch, 
			String path, 
			long revision) {
	}

	@Override
	public void openRevision(
			BranchBinding branch, 
			long revision) {
	}

	@Override
	public void beginEdit() {
	}

	@Override
	public void finishEntry(
			BranchBinding branch) {
	}

	@Override
	public void targetRevision(
			long revision) {
	}

	@Override
	public void openRoot(
			long revision) {
	}

	@Override
	public void deleteEntry(
			String pathName, 
			long revision) {
	}

	@Override
	public void absentDir(
			String pathName) {
	}

	@Override
	public void absentFile(
			String pathName) {
	}

	@Override
	public void addDir (
			String pathName, 
			String url, 
			long revision) {
	}

	@Override
	public void openDir(
			String pathName, 
			long revision) {
	}

	@Override
	public void changeDirProperty(
			String name, 
			SVNPropertyValue value) {
	}

	@Override
	public void closeDir() {
	}

	@Override
	public void addFile(
			String path, 
			String copyFromPath, 
			long copyFromRevision) {
	}

	@Override
	public void openFile(
			String pathName, 
			long revision) {
	}

	@Override
	public void changeFileProperty(
			String pathName, 
			String name, 
			SVNPropertyValue value) {
	}

	@Override
	public void closeFile(
			String pathName, 
			String textChecksum) {
	}

	@Override
	public SVNCommitInfo closeEdit() {
		// Callers of closeEdit get no SVNCommitInfo unless a subclass overrides this.
		return null;
	}

	@Override
	public void abortEdit() {
	}

	@Override
	public void applyTextDelta(
			String pathName, 
			String baseChecksum) {
	}

	@Override
	public OutputStream textDeltaChunk(
			String pathName, 
			SVNDiffWindow diffWindow) {
		// No stream is returned, so delta data sent here has nowhere to be written unless a
		// subclass overrides this.
		return null;
	}

	@Override
	public void textDeltaEnd(
			String pathName) {
	}

	@Override
	public void finishBatch() throws AppException {
	}
}
