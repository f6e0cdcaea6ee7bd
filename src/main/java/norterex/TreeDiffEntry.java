/*
 * Builds a JGit DiffEntry from two TreeEntry values at one path, setting the inherited fields
 * directly. The change type comes from isAbsent, and null object ids become ObjectId.zeroId().
 * Modes are limited to tree, executable file and regular file.
 */
package norterex;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.AbbreviatedObjectId;
import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;

public class TreeDiffEntry extends DiffEntry {

	/**
	 * The change type comes from isAbsent on both sides. When both report isAbsent, no type is set
	 * here.
	 */
	public TreeDiffEntry(String path, TreeEntry oldEntry, TreeEntry newEntry) {
		if (!oldEntry.isAbsent() && newEntry.isAbsent()) {
			setChangeType(DiffEntry.ChangeType.DELETE);
		} else if (oldEntry.isAbsent() && !newEntry.isAbsent()) {
			setChangeType(DiffEntry.ChangeType.ADD);
		} else if (!oldEntry.isAbsent() && !newEntry.isAbsent()) {
			setChangeType(DiffEntry.ChangeType.MODIFY);
		}
		setOldBlob(oldEntry.getObjectId());
		setNewBlob(newEntry.getObjectId());
		
		// An entry that is neither a tree nor executable, symlinks included, gets REGULAR_FILE.
		oldMode = (oldEntry.isTree() ? FileMode.TREE : (oldEntry.isExecutable() ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE));
		newMode = (newEntry.isTree() ? FileMode.TREE : (newEntry.isExecutable() ? FileMode.EXECUTABLE_FILE : FileMode.REGULAR_FILE));
		
		// Old and new paths are the same, so no rename is expressed.
		oldPath = path;
		newPath = path;
	}
	
	public void setChangeType(DiffEntry.ChangeType ct) {
		this.changeType = ct;
	}
	public void setOldBlob(CommitHash blob){
		this.setOldId(blob == null ? ObjectId.zeroId() : blob.getId());
	}
	public void setNewBlob(CommitHash blob){
		this.setNewId( blob == null ? ObjectId.zeroId() : blob.getId());
	}
	private void setNewId(ObjectId newid) {
		this.newId = AbbreviatedObjectId.fromObjectId(newid);
	}

	private void setOldId(ObjectId oldid) {
		this.oldId = AbbreviatedObjectId.fromObjectId(oldid);
	}
}
