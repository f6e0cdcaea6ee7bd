package norterex;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.SVNCommitInfo;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.io.diff.SVNDiffWindow;

/**
 * Editor that forwards all editing events to the registered editors. Events are only forwarded while an
 * entry of a bound branch is open, and paths matched by the skip filter are not forwarded. Closing events
 * are sent to the editors in their defined order.
 */
public class MultiplexEditor implements SvnEditor {
	private final List editors; // all registered editors

	private final List orderedEditors; // all registered editors in defined order

	private final CompositeFilter skipper; // decides which paths are skipped

	private final TaskProgressMonitor session; // keeps track of the replay progress
	/**
	 * -1 means no insert position is fixed yet; the first insertEditor call fixes it and addEditor
	 * clears it.
	 */
	private int insertIndex; // position in the ordered editors where inserted editors are placed
	private BranchBinding currentNode; // binding of the entry that is currently edited
	private int depth; // number of directories opened below the current entry
	private SvnLayout tree; // used to look up the binding of a path
	private boolean rootOpened; // whether a root node was already opened
	private String currentPath; // the path that is currently edited

	private long revision;

	public MultiplexEditor(SvnLayout layout, TaskProgressMonitor operation) {
		session = operation;
		editors = new ArrayList();
		orderedEditors = new ArrayList();
		tree = layout;
		currentNode = null;
		depth = 0;
		insertIndex = -1;
		rootOpened = false;
		skipper = new CompositeFilter();
	}

	/*
	 * Starts a new entry for the given binding and forwards it to all editors.
	 */
	public void openEntry(BranchBinding node, String copyPath,
			long copyRevision) {
		session.onDone();
		currentNode = node;
		// The new entry starts at its own top directory: paths are tracked relative to it, and at
		// depth 0 the next closeDir ends the entry.
		depth = 0;
		currentPath = "";
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).openEntry(node, copyPath, copyRevision);
		}
	}

	/*
	 * Starts an entry for an existing revision and forwards it to all editors.
	 */
	public void openRevision(BranchBinding node, long copyRevision) {
		session.onDone();
		currentNode = node;
		depth = 0;
		currentPath = "";
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).openRevision(node, copyRevision);
		}
	}

	/*
	 * Sent to all editors in defined order when the current entry is closed; resets the current entry.
	 */
	public void beginEdit() {
		session.onDone();
		Iterator iter = orderedEditors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).beginEdit();
		}
		// With no current entry, path events are dropped until a bound path starts a new entry.
		currentPath = null;
		currentNode = null;
	}

	/*
	 * Finishes the given entry on all editors and resets the current entry.
	 */
	public void finishEntry(BranchBinding node) {
		session.onDone();
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).finishEntry(node);
		}
		currentPath = null;
		currentNode = null;
	}

	public void targetRevision(long rev) {
		session.onDone();
		revision = rev;
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).targetRevision(rev);
		}
	}

	/*
	 * Opens the entry bound to the root, if any. The first root starts a new entry, later ones open a revision.
	 */
	public void openRoot(long commit) {
		session.onDone();
		// The root is forwarded only when the empty path is bound; otherwise editors never see
		// openRoot.
		BranchBinding node = tree.findSourceSpec("");
		if (node == null) {
			return;
		}
		// The first root starts an entry with no copy source (null, -1); later roots open a
		// revision at the given commit. setRootOpened(false) makes the next root start a new entry
		// again.
		if (!rootOpened) {
			rootOpened = true;
			openEntry(node, null, -1);
		} else {
			openRevision(node, commit);
		}
		// The entry is opened on the editors before openRoot, so they already know the binding.
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).openRoot(commit);
		}
	}

	/*
	 * Without an open entry, deleting a bound path finishes the entry of that path.
	 */
	public void deleteEntry(String path, long commit) {
		session.onDone();
		session.onTaskStart(revision, path, currentNode != null);
		// Outside an entry, deleting a bound path finishes that binding's entry instead of
		// forwarding the delete.
		if (currentNode == null) {
			BranchBinding node = tree.findSourceSpec(path);
			if (node != null) {
				finishEntry(node);
			}
		} else {
			Iterator iter = editors.iterator();
			while (iter.hasNext()) {
				((SvnEditor) iter.next()).deleteEntry(path, commit);
			}
		}
	}

	public void absentDir(String path) {
		session.onDone();
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).absentDir(path);
		}
	}

	public void absentFile(String path) {
		session.onDone();
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).absentFile(path);
		}
	}

	/*
	 * Without an open entry, starts a new entry if the path is bound. Otherwise the directory is forwarded
	 * unless it is skipped.
	 */
	public void addDir(String path, String copyPath, long copyRevision) {
		session.onDone();

		// Outside an entry, a bound directory becomes the new entry's top; the addDir itself is
		// not forwarded.
		if (currentNode == null) {
			BranchBinding node = tree.findSourceSpec(path);
			session.onTaskStart(revision, path, node != null);
			if (node != null) {
				openEntry(node, copyPath, copyRevision);
				depth = 0;
			}
			return;
		}
		// Only the last segment is appended, so directories must arrive one level at a time.
		// Example: currentPath "src" and path "trunk/src/main" give "src/main".
		currentPath = PathUtils.joinPaths(currentPath, PathUtils.getLastSegment(path));
		// Once the filter is active, everything below is swallowed; the matching close event calls
		// leave() instead of being forwarded. depth is not raised for skipped directories, so
		// closeDir counting stays in step.
		if (skipper.isActive() || skipper.matches(currentNode, currentPath, false)) {
			skipper.clear();
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).addDir(path, copyPath, copyRevision);
		}
		// depth counts only forwarded directories.
		depth += 1;
	}

	/*
	 * Without an open entry, opens a revision if the path is bound. Otherwise the directory is forwarded
	 * unless it is skipped.
	 */
	public void openDir(String path, long baseRevision) {
		session.onDone();
		if (currentNode == null) {
			BranchBinding node = tree.findSourceSpec(path);
			session.onTaskStart(revision, path, node != null);
			if (node != null) {
				openRevision(node, baseRevision);
				depth = 0;
			}
			return;
		}
		currentPath = PathUtils.joinPaths(currentPath, PathUtils.getLastSegment(path));
		if (skipper.isActive() || skipper.matches(currentNode, currentPath, false)) {
			skipper.clear();
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).openDir(path, baseRevision);
		}
		depth += 1;
	}

	public void changeDirProperty(String key, SVNPropertyValue value) {
		session.onDone();
		if (currentNode == null) {
			return;
		}

		if (skipper.isActive() || skipper.matches(currentNode, currentPath, false)) {
			skipper.clear();
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).changeDirProperty(key, value);
		}
	}

	/*
	 * Closing the top directory of the current entry ends the entry; deeper directories are closed on all
	 * editors in defined order.
	 */
	public void closeDir() {
		session.onDone();
		if (currentNode == null) {
			return;
		}

		// The path moves up for skipped directories too, so it keeps mirroring the replay
		// position.
		currentPath = PathUtils.getParentPath(currentPath);
		if (skipper.isActive()) {
			skipper.leave();
			return;
		}
		// Depth 0 is the entry's own top directory: closing it goes out as beginEdit in defined
		// order and clears the entry.
		if (depth == 0) {
			beginEdit();
			return;
		}
		Iterator iter = orderedEditors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).closeDir();
		}
		depth -= 1;
	}

	public void addFile(String path, String copyPath, long copyRevision) {
		session.onDone();
		// The task is reported even outside an entry; the flag tells whether it is forwarded.
		session.onTaskStart(revision, path, currentNode != null);
		if (currentNode == null) {
			return;
		}

		currentPath = PathUtils.joinPaths(currentPath, PathUtils.getLastSegment(path));
		if (skipper.isActive() || skipper.matches(currentNode, currentPath, true)) {
			skipper.clear();
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).addFile(path, copyPath, copyRevision);
		}
	}

	public void openFile(String path, long baseRevision) {
		session.onDone();
		session.onTaskStart(revision, path, currentNode != null);
		if (currentNode == null) {
			return;
		}

		currentPath = PathUtils.joinPaths(currentPath, PathUtils.getLastSegment(path));
		if (skipper.isActive() || skipper.matches(currentNode, currentPath, true)) {
			skipper.clear();
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).openFile(path, baseRevision);
		}
	}

	public void changeFileProperty(String path, String key, SVNPropertyValue value) {
		session.onDone();
		if (currentNode == null) {
			return;
		}
		// Only the active state is checked; the path was already matched when the file was added
		// or opened.
		if (skipper.isActive()) {
			return;
		}

		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).changeFileProperty(path, key, value);
		}
	}

	/*
	 * Closes the file on all editors in defined order.
	 */
	public void closeFile(String commitPath, String textChecksum) {
		session.onDone();
		if (currentNode == null) {
			return;
		}

		currentPath = PathUtils.getParentPath(currentPath);
		if (skipper.isActive()) {
			skipper.leave();
			return;
		}

		Iterator iter = orderedEditors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).closeFile(commitPath, textChecksum);
		}
	}

	/*
	 * Closes the edit on all editors in defined order and returns the last non-null commit info.
	 */
	public SVNCommitInfo closeEdit() {
		session.onDone();
		SVNCommitInfo info = null;
		Iterator iter = orderedEditors.iterator();
		while (iter.hasNext()) {
			SVNCommitInfo result = ((SvnEditor) iter.next()).closeEdit();
			if (result != null) {
				info = result;
			}
		}
		return info;
	}

	public void abortEdit() {
		session.onDone();
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).abortEdit();
		}
	}

	public void applyTextDelta(String path, String textChecksum) {
		session.onDone();
		if (currentNode == null) {
			return;
		}
		if (skipper.isActive()) {
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).applyTextDelta(path, textChecksum);
		}
	}

	/*
	 * Returns the last non-null stream returned by the editors.
	 */
	public OutputStream textDeltaChunk(String path, SVNDiffWindow diffWindow) {
		session.onDone();
		OutputStream result = null;
		if (currentNode == null) {
			return null;
		}
		if (skipper.isActive()) {
			return null;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			OutputStream ret = ((SvnEditor) iter.next()).textDeltaChunk(path, diffWindow);
			if (ret != null) {
				result = ret;
			}
		}
		return result;
	}

	public void textDeltaEnd(String path) {
		session.onDone();
		if (currentNode == null) {
			return;
		}
		if (skipper.isActive()) {
			return;
		}
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).textDeltaEnd(path);
		}

	}

	/**
	 * Unlike the editing events, this does not call onDone on the progress monitor.
	 */
	public void finishBatch() throws AppException {
		Iterator iter = editors.iterator();
		while (iter.hasNext()) {
			((SvnEditor) iter.next()).finishBatch();
		}
	}

	public void setRootOpened(boolean isOpen) {
		rootOpened = isOpen;
	}

	/*
	 * Adds the filter to the skip filter and returns its result.
	 */
	public boolean shouldSkip(PathFilter filter) {
		// Filters accumulate; nothing here removes one.
		return skipper.addFilter(filter);
	}

	/*
	 * Appends a new editor to both lists.
	 */
	public void addEditor(SvnEditor editor) {
		editors.add(editor);
		orderedEditors.add(editor);
		// Resets the insert position, so the next insertEditor goes before the then-last editor.
		insertIndex = -1;
	}

	/*
	 * Appends the editor to the editors, but in the ordered editors inserts it before the last editor that was
	 * present when the first editor was inserted this way.
	 */
	public void insertEditor(SvnEditor editor) {
		editors.add(editor);

		if (orderedEditors.size() == 0) {
			// With no ordered editors the editor is appended and no insert position is fixed.
			orderedEditors.add(editor);
		} else {
			if (insertIndex == -1) {
				// Fixed once per run of inserts. Example: ordered [A, B, C]; inserting X gives
				// index 2 and [A, B, X, C]; inserting Y then gives [A, B, Y, X, C], so later
				// inserts close before earlier ones. The plain list keeps arrival order.
				insertIndex = orderedEditors.size() - 1;
			}
			orderedEditors.add(insertIndex, editor);
		}
	}
}
