package norterex;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/*
 * Forwards all events to a delegate. Pending entries are either handled by the visit policy when they are
 * visited, or replayed to the delegate before a nested directory is closed or the edit ends.
 */

public class ForceVisitEditor implements SvnEditor {

	private final SvnEditor delegate; // editor all events are forwarded to

	/**
	 * Keyed by the full path as passed to the events; one entry per path, a later one replaces an
	 * earlier.
	 */
	private final Map pendingEdits; // pending entries by path

	private String currentPath; // the path that is currently edited

	private DeltaVisitor visitPolicy; // decides how visited pending entries are handled

	public ForceVisitEditor(SvnEditor delegate) {
		this.delegate = delegate;
		pendingEdits = new HashMap();
		currentPath = "";
		visitPolicy = DeltaVisitor.noop;
	}

	/**
	 * Only path-level events are accepted; entry-level events are rejected.
	 */
	public void openEntry(BranchBinding node, String lastComitPath, long lastComitRev) {
		throw new UnsupportedOperationException();
	}

	public void openRevision(BranchBinding node, long baseRevision) {
		throw new UnsupportedOperationException();
	}

	public void beginEdit() {
		throw new UnsupportedOperationException();
	}

	public void finishEntry(BranchBinding node) {
		throw new UnsupportedOperationException();
	}

	public void targetRevision(long commit) {
		delegate.targetRevision(commit);
	}

	public void openRoot(long baseRevision) {
		currentPath = "";
		delegate.openRoot(baseRevision);
	}

	public void deleteEntry(String path, long commit) {
		delegate.deleteEntry(path, commit);
	}

	public void absentDir(String path) {
		delegate.absentDir(path);
	}

	public void absentFile(String path) {
		delegate.absentFile(path);
	}

	/*
	 * A pending entry for the path is handed to the visit policy and replayed once the policy accepts it.
	 */
	public void addDir(String path, String copyPath, long copyRevision) {
		currentPath = path;
		EntryNode edit = (EntryNode) pendingEdits.get(path);
		if (edit != null) {
			// When the policy returns true the entry is replayed and dropped; otherwise it stays
			// pending for a later flush. The event itself is not forwarded either way.
			if (visitPolicy.addDir(delegate, edit, copyPath, copyRevision)) {
				pendingEdits.remove(path);
				edit.replay(delegate);
			}
		} else {
			delegate.addDir(path, copyPath, copyRevision);
		}
	}

	public void openDir(String path, long baseRevision) {
		currentPath = path;
		EntryNode edit = (EntryNode) pendingEdits.get(path);
		if (edit != null) {
			if (visitPolicy.openDir(delegate, edit, baseRevision)) {
				pendingEdits.remove(path);
				edit.replay(delegate);
			}
		} else {
			delegate.openDir(path, baseRevision);
		}
	}

	public void changeDirProperty(String name, SVNPropertyValue value) {
		delegate.changeDirProperty(name, value);
	}

	/*
	 * Replays the pending entries below a nested directory before it is closed.
	 */
	public void closeDir() {
		// Only nested directories flush. Example: "trunk/src" has 2 segments and flushes, while
		// "trunk" leaves its entries to closeEdit.
		if (PathUtils.countSegments(currentPath) > 1) {
			flushPending();
		}
		EntryNode edit = (EntryNode) pendingEdits.get(currentPath);
		if (edit != null) {
			visitPolicy.closeDir(delegate, edit);
		} else {
			delegate.closeDir();
		}
		currentPath = PathUtils.getParentPath(currentPath);
	}

	public void addFile(String path, String newCopyPath, long newCopyRevision) {
		currentPath = path;
		EntryNode edit = (EntryNode) pendingEdits.get(path);
		if (edit != null) {
			if (visitPolicy.addFile(delegate, edit, newCopyPath, newCopyRevision)) {
				pendingEdits.remove(path);
				edit.replay(delegate);
			}
		} else {
			delegate.addFile(path, newCopyPath, newCopyRevision);
		}
	}

	public void openFile(String path, long baseRevision) {
		currentPath = path;
		EntryNode edit = (EntryNode) pendingEdits.get(path);
		if (edit != null) {
			if (visitPolicy.openFile(delegate, edit, baseRevision)) {
				pendingEdits.remove(path);
				edit.replay(delegate);
			}
		} else {
			delegate.openFile(path, baseRevision);
		}
	}

	public void changeFileProperty(String path, String name, SVNPropertyValue value) {
		delegate.changeFileProperty(path, name, value);
	}

	public void closeFile(String path, String textChecksum) {
		// A file must be closed right after its own add or open.
		SvnDiagnostics.check(path.equals(currentPath));
		EntryNode edit = (EntryNode) pendingEdits.get(currentPath);
		if (edit != null) {
			visitPolicy.closeFile(delegate, edit, textChecksum);
		} else {
			delegate.closeFile(path, textChecksum);
		}
		currentPath = PathUtils.getParentPath(currentPath);
	}

	/*
	 * Replays all remaining pending entries before the edit is closed.
	 */
	public SVNCommitInfo closeEdit() {
		// All directories must be closed back to the root first.
		SvnDiagnostics.check("".equals(currentPath));
		flushPending();
		currentPath = "";
		SvnDiagnostics.check(pendingEdits.size() == 0);
		return delegate.closeEdit();
	}

	public void abortEdit() {
		delegate.abortEdit();
	}

	public void applyTextDelta(String path, String textChecksum) {
		delegate.applyTextDelta(path, textChecksum);
	}

	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		return delegate.textDeltaChunk(path, diffWindow);
	}

	public void textDeltaEnd(String path) {
		delegate.textDeltaEnd(path);
	}

	public void finishBatch() throws AppException {
		delegate.finishBatch();
	}

	/*
	 * Registers a pending add or open of the given path.
	 */
	public void deferEntry(String path, boolean file, boolean newlyCreated, String newCopyPath,
			long newCopyRevision) {
		PendingEntry edit = new PendingEntry(path, file, newlyCreated, newCopyPath, newCopyRevision);
		pendingEdits.put(path, edit);
	}

	public void addEntry(EntryNode entry) {
		pendingEdits.put(entry.getName(), entry);
	}

	/*
	 * Replays all pending entries below the current path in sorted order, opening their parent directories
	 * as needed, and closes them again so that the current path is restored.
	 */
	private void flushPending() {
		// A TreeSet sorts entries by path, so a parent comes before its children.
		SortedSet entries = new TreeSet();

		int startDepth = PathUtils.countSegments(currentPath);
		String startPath = currentPath;
		int curDepth = startDepth;
		Iterator iter = pendingEdits.keySet().iterator();
		while (iter.hasNext()) {
			String curName = (String) iter.next();
			EntryNode curEdit = (EntryNode) pendingEdits.get(curName);
			if (PathUtils.isAncestor(curName, currentPath, true)) {
				entries.add(curEdit);
			}
		}

		EntryNode prevEntry = null;
		iter = entries.iterator();
		while (iter.hasNext()) {
			EntryNode data = (EntryNode) iter.next();
			String curPath = data.getName();
			// leave the directories that do not contain the next entry
			if (!PathUtils.isAncestor(curPath, currentPath, true) && prevEntry != null) {
				// Example: from "a/b/c" to next entry "a/d" the common depth is 1, so the editor
				// closes back to "a".
				int nextDepth = PathUtils.countCommonSegments(curPath, currentPath);
				closeDirsTo(prevEntry, curDepth, nextDepth);
				curDepth = nextDepth;
			}
			// open the parent directories of the entry
			Iterator pathIter = PathUtils.getPathPrefixes(curPath, curDepth + 1, false).iterator();
			while (pathIter.hasNext()) {
				String parentName = (String) pathIter.next();
				delegate.openDir(parentName, -1);
				SvnDiagnostics.getLogger().info("(GsForceVisitEditor): openDir " + parentName);
				curDepth += 1;
			}
			data.replayWithRevision(delegate, -1);
			// The entry itself counts as one open level.
			data.replay(delegate);
			curDepth += 1;
			prevEntry = data;
			currentPath = curPath;
			// Removal is from the map, not from the set being iterated.
			pendingEdits.remove(curPath);
		}

		if (prevEntry != null) {
			// Closes back to the starting depth so the current path is restored.
			closeDirsTo(prevEntry, curDepth, startDepth);
		}
		SvnDiagnostics.check(currentPath.equals(startPath));
	}

	/*
	 * Closes the given entry and the directories above it down to the given depth.
	 */
	private void closeDirsTo(EntryNode prevEntry, int curDepth, int nextDepth) {
		// The entry counts as one level, so depth - 1 directories are closed after it. Example:
		// curDepth 4 and nextDepth 1 close the entry and 2 directories.
		int depth = curDepth - nextDepth;
		prevEntry.replayWithName(delegate, null);
		for (int i = 0; i < depth - 1; i++) {
			delegate.closeDir();
		}
		currentPath = PathUtils.truncateToDepth(currentPath, nextDepth);
	}

}
