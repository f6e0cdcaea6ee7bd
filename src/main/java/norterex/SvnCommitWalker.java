/*
 * Translates one Git tree walk into SVN editor calls for a commit. Each callback handles one kind
 * of entry change: opening and closing directories, updating file and directory properties,
 * sending file deltas with checksums, adding copies of renamed paths from the base revision, and
 * deleting entries. Callbacks that change properties, content or entries set context.hasChanges,
 * and two cases abort the edit and throw.
 */
package norterex;

import lombok.SneakyThrows;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.SVNPropertyValue;

/**
 * Generates SVN commit.
 */
class SvnCommitWalker extends MergeDispatcher {

	final SvnCommitTask context;
	final TreeWalker depth;
	final SvnEditor editor;
	final String basePath;
	final HashMap copyFromPaths;

	SvnCommitWalker(SvnCommitTask context, String path, TreeWalker depth, SvnEditor editor, String basePath, HashMap copyFromPaths) {
		super(path);
		this.context = context;
		this.depth = depth;
		this.editor = editor;
		this.basePath = basePath;
		this.copyFromPaths = copyFromPaths;
	}

	@Override
	protected void onAdd(String rootPath, String path, TreeEntryPair pair, TreeEntry before, TreeEntry after) {
		// The walk's root (depth 0) is not opened here, matching onAddPlain, which closes under
		// the same condition.
		if (depth.getDepth() != 0)
			editor.openDir(rootPath, context.baseRevision);

		Map previousAttrs = before.getAttributes();
		Map attrs = after.getAttributes();

		// Changed keys are sent with their new value; a key absent from the new attributes is sent
		// with a null new value.
		for (String key : (Set<String>) previousAttrs.keySet()) {
			String oldValue = (String) previousAttrs.get(key);
			String newValue = (String) attrs.get(key);
			if (!oldValue.equals(newValue)) {
				editor.changeDirProperty(key, SVNPropertyValue.create(newValue));
				context.hasChanges = true;
			}
		}

		// Keys that are new in this version are sent too; unchanged keys are not sent.
		for (String key : (Set<String>) attrs.keySet()) {
			if (!previousAttrs.containsKey(key)) {
				String value = (String) attrs.get(key);
				editor.changeDirProperty(key, SVNPropertyValue.create(value));
				context.hasChanges = true;
			}
		}
	}

	@Override
	@SneakyThrows
	protected void onDelete(String rootPath, String fullPath, TreeEntryPair pair, TreeEntry previousTree, TreeEntry currentTree) {
		// The ignore file and the modules file are never sent as SVN files.
		if (context.isGitignoreFile(fullPath) || context.isGitSvnModulesFile(rootPath, basePath))
			return;

		editor.openFile(rootPath, context.baseRevision);

		Map previousAttrs = previousTree.getAttributes();
		Map attrs = currentTree.getAttributes();

		for (String key : (Set<String>) previousAttrs.keySet()) {
			// The executable property is dropped when the context does not support it.
			if (key.equals(SVNProperty.EXECUTABLE) && !context.supportsExecutable())
				continue;
			String oldValue = (String) previousAttrs.get(key);
			String newValue = (String) attrs.get(key);
			if (!oldValue.equals(newValue)) {
				editor.changeFileProperty(rootPath, key, SVNPropertyValue.create(newValue));
				context.hasChanges = true;
			}
		}

		for (String key : (Set<String>) attrs.keySet()) {
			if (key.equals(SVNProperty.EXECUTABLE) && !context.supportsExecutable())
				continue;
			if (previousAttrs.containsKey(key))
				continue;
			String newValue = (String) attrs.get(key);
			editor.changeFileProperty(rootPath, key, SVNPropertyValue.create(newValue));
			context.hasChanges = true;
		}

		final CommitHash previous = previousTree.getObjectId();
		final CommitHash current = currentTree.getObjectId();

		String checksum;
		// Content is sent as a delta only when the objects differ; otherwise the previous object's
		// digest still goes to closeFile.
		if (context.isDifferent(previous, current))
		{
			checksum = context.sendFileDelta(editor, rootPath, previous, current);
			context.hasChanges = true;
		}
		else {
			checksum = ChecksumUtil.computeDigest(context.repo, previous);
		}
		editor.closeFile(rootPath, checksum);
	}

	@Override
	protected void onReplace(String rootPath, String path, TreeEntryPair pair, TreeEntry previousTree, TreeEntry currentTree) {
		// A copy source recorded for the path makes the directory a copy from the base revision;
		// without one it is a plain add with revision -1.
		context.assertNoConflict(pair.getPath(), pair, copyFromPaths);
		String copyPath = (String) copyFromPaths.get(pair.getPath());
		long revision = -1;
		if (copyPath != null)
		{
			copyPath = PathUtils.joinPaths(basePath, copyPath);
			revision = context.baseRevision;
		}

		// The root entry is not added, and only its properties are set.
		if (depth.getDepth() > 0) {
			editor.addDir(rootPath, copyPath, revision);
		}

		Map attrs = currentTree.getAttributes();
		for (String key : (Set<String>) attrs.keySet()) {
			String value = (String) attrs.get(key);
			editor.changeDirProperty(key, SVNPropertyValue.create(value));
		}
		// Marks a change even when the directory has no properties.
		context.hasChanges = true;
	}

	@Override
	@SneakyThrows
	protected void onModify(String rootPath, String path, TreeEntryPair pair, TreeEntry previousTree, TreeEntry currentTree) {
		context.assertNoConflict(pair.getPath(), pair, copyFromPaths);
		String copyPath = (String) copyFromPaths.get(pair.getPath());
		long revision = -1;
        byte[] contents = new byte[0];
		if (copyPath != null) {
			copyPath = PathUtils.joinPaths(basePath, copyPath);
			revision = context.baseRevision;
		}

		// The conflict check and copy lookup run before the ignore and modules files are skipped.
		if (context.isGitignoreFile(path) || context.isGitSvnModulesFile(rootPath, basePath))
			return;

		editor.addFile(rootPath, copyPath, revision);

		Map attrs = currentTree.getAttributes();
		for (String key : (Set<String>) attrs.keySet()) {
			if (key.equals(SVNProperty.EXECUTABLE) && !context.supportsExecutable())
				continue;
			String value = (String) attrs.get(key);
			editor.changeFileProperty(rootPath, key, SVNPropertyValue.create(value));
		}

		// The delta is sent against no previous object, so the new file's whole content goes out.
		String checksum = context.sendFileDelta(editor, rootPath, null, currentTree.getObjectId());
		editor.closeFile(rootPath, checksum);
		context.hasChanges = true;
	}

	@Override
	protected void onPropertyChange(String rootPath, String path, TreeEntryPair pair, TreeEntry before, TreeEntry after) {
		// Removes the entry as of the base revision.
		editor.deleteEntry(rootPath, context.baseRevision);
		context.hasChanges = true;
	}

	@Override
	protected void onMixedChange(String rootPath, String path, TreeEntryPair pair, TreeEntry before, TreeEntry after) {
		// For the ignore file, svn:ignore on the open directory is cleared instead of deleting an
		// entry; the modules file produces no change.
		if (context.isGitignoreFile(path)) {
			editor.changeDirProperty(SVNProperty.IGNORE, null);
			context.hasChanges = true;
		} else if (!context.isGitSvnModulesFile(rootPath, basePath)) {
			editor.deleteEntry(rootPath, context.baseRevision);
			context.hasChanges = true;
		}
	}

	@Override
	protected void onConflict(final String rootPath, final String fullPath, final TreeEntry oldEntry, final TreeEntry rootEntry) throws AppException {
		// The edit is aborted before throwing, so no commit is left open.
		editor.abortEdit();
		throw new AppException("SVN cannot process removing a directory " + rootPath + " and adding a file " +
				"with the same name in one commit");
	}

	@Override
	protected void onAddPlain(String rootPath, TreeEntryPair pair, TreeEntry oldEntry, TreeEntry rootEntry) {
		// Closes the directory opened in onAdd under the same depth condition.
		if (depth.getDepth() != 0)
			editor.closeDir();
	}

	@Override
	protected void onDeletePlain(String rootPath, TreeEntryPair pair, TreeEntry oldEntry, TreeEntry rootEntry) {

	}

	@Override
	protected void onModifyPlain(String rootPath, TreeEntryPair pair, TreeEntry oldEntry, TreeEntry rootEntry) {
		// Aborts the edit before throwing, as onConflict does.
		editor.abortEdit();
		throw new UnsupportedOperationException();
	}
}
