package org.eclipse.jgit.treewalk;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.IncorrectObjectTypeException;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.util.FS;

/**
 * A working tree iterator over a directory that needs no repository; its subtrees keep this type.
 */
public class FileTreeIterator2 extends FileTreeIterator {
	public FileTreeIterator2(File root, FS fs, WorkingTreeOptions options) {
		super(root, fs, options);
	}

	protected FileTreeIterator2(WorkingTreeIterator parent, File root, FS fs) {
		super(parent, root, fs);
	}

	@Override
	public AbstractTreeIterator createSubtreeIterator(ObjectReader reader)
			throws IncorrectObjectTypeException, IOException {
		return new FileTreeIterator2(this, getEntryFile(), fs);
	}
}
