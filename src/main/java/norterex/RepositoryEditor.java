/*
 * Receives delta-editor calls and applies them to the nodes of a DiffEditDriver session, writing
 * file contents as blobs into the repository. updateRef must come first. It creates a fresh
 * session for a branch from the constructor flags and from earlier selectCommit and setOverwrite
 * calls, runs the diff and closes the current node. Every node method works on the session's
 * current node and, except finishBatch, assumes the session is set. baseCommit is a one-shot
 * override for getObjectId: endEdit sets it from the current node's conflict, and each start,
 * finish or abort clears it.
 */
package norterex;

import java.io.InputStream;

import org.eclipse.jgit.lib.ObjectId;

public class RepositoryEditor implements DeltaEditor {

	/**
	 * Null until the first updateRef and replaced on each call.
	 */
	private DiffEditDriver session;
	private final GitSvnRepository repository;
	private SvnRemote settings;
	private boolean trackHistory;
	private boolean checkLocks;
	private boolean cleanup;
	private StatusCache store;
	private CommitHash baseCommit;
	/**
	 * Set by selectCommit and applied to every later updateRef until replaced.
	 */
	private CommitHash parentCommit;
	private boolean allowDelete;
	
	public RepositoryEditor(GitSvnRepository repo, SvnRemote settings, boolean trackHistory, boolean checkLocks, boolean cleanup, StatusCache store) {
		this.repository = repo;
		this.settings = settings;
		this.trackHistory = trackHistory;
		this.checkLocks = checkLocks;
		this.cleanup = cleanup;
		this.store = store;
		session = null;
		baseCommit = null;
	}
	
	public void startDirectory(String path, boolean newDir, boolean copy) {
		session.currentNode().setPath(path);
		session.enterNode(path);
		baseCommit = null;
	}

	public void finish() {
		session.leaveNode();
		session.currentNode().setPath(null);
		baseCommit = null;
	}

	public void startFile(String path, boolean addFile, boolean created) {
		NodeHandler node = session.currentNode();
		node.setPath(path);
		// A node whose revision is not absent is being created.
		boolean creating = !node.getRevision().isAbsent();
		
		// addFile requires the node to be created here, while created requires it to exist
		// already.
		SvnDiagnostics.check( !addFile || creating );
		SvnDiagnostics.check( !created || !creating );
		
		// An existing node is flushed before its revision is marked as a file and renamed.
		if( !creating ) {
			node.flush();
			node.getRevision().setFile(true);
			node.getRevision().setName(path);
		}
		baseCommit = null;
	}

	public void abort() {
		session.currentNode().setPath(null);
		baseCommit = null;
	}

	public void deleteEntry2(String path) {
		NodeHandler node = session.currentNode();
		node.setPath(path);
		// Setting NULL_ENTRY between setting and clearing the path records the deletion for that
		// path.
		node.setRevision(TreeEntry.NULL_ENTRY);
		node.setPath(null);
	}

	public void setTargetCommit(CommitHash commitId) {
		session.currentNode().getRevision().setObjectId(commitId);
	}

	public void setMetadata(TreeEntry entry) {
		session.currentNode().setRevision(entry);
	}

	public ObjectId getObjectId() {
		// The conflict captured by endEdit takes precedence over the node's own object id until
		// the next start, finish or abort.
		if( baseCommit!=null ) return CommitHash.toObjectId(baseCommit);
		CommitHash commitId = session.currentNode().getRevision().getObjectId();
		return commitId==null ? null : CommitHash.toObjectId(commitId);
	}

	public void endEdit() {
		baseCommit = session.currentNode().getConflict();
		// Flushes only at the single level, the same condition that isDone reports.
		if( session.isSingleLevel() )
			session.flushFilter();
	}

	public void writeBytes(byte[] blob, int offset, int length) {
		// The new blob id replaces the current node's object id, so of two writes only the last is
		// kept.
		CommitHash objectId = repository.writeBlob(blob, offset, length);
		session.currentNode().getRevision().setObjectId(objectId);
	}

	public void writeStream(InputStream blob, int length) {
		CommitHash objectId = repository.writeBlob(blob, length);
		session.currentNode().getRevision().setObjectId(objectId);
	}

	public boolean isDone() {
		return session.isSingleLevel();
	}

	public void setProperty(String name, String value) {
		session.currentNode().setProperty(name, value);
	}

	public void setEntryProperty(String name, String value) {
		// Goes to the parent node, unlike setProperty.
		session.parentNode().setProperty(name, value);
	}

	public void setOverwrite(boolean allowDelete) {
		this.allowDelete = allowDelete;
	}

	public void finishBatch() {
		// The null check lets finishBatch run before the first updateRef.
		if( session!=null )
			session.flushFilter();
	}

	public void updateRef(BranchBinding target, long oldRev, String path, long revNumber) {
		// A new driver per call, so no session state carries over from the previous ref.
		session = new DiffEditDriver(repository, settings, trackHistory, checkLocks, cleanup, true, store);
		if( parentCommit!=null ) {
			session.setHandler(parentCommit);
		}
		session.setForceDiff(allowDelete);

		if( path==null ) {
			// With no path, a real revision number diffs trees, while -1 uses diffRoots instead.
			if( revNumber!=-1 ) session.diffTrees(target, oldRev, target, revNumber);
			else session.diffRoots(target, oldRev, target, revNumber);
		} else {
			session.diffPath(target, oldRev, path, revNumber);
		}
		session.currentNode().close();
	}

	public void selectCommit(CommitHash commitId) {
		this.parentCommit = commitId;
	}

}
