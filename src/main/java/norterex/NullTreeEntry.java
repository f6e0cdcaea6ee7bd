/*
 * Fixed answers for a missing side of an entry pair: absent; not a file, tree or symlink; not
 * executable or deleted; no object id; empty attributes. Setters do nothing, so the shared
 * TreeEntry.NULL_ENTRY cannot be altered through them.
 */
package norterex;

import java.util.Map;

final class NullTreeEntry implements TreeEntry {

	public Map getAttributes() {
		return TreeEntry.EMPTY_MAP;
	}

	public void setObjectId(CommitHash commit) {
	}

	public void setSymlink(boolean symlink) {
	}

	public CommitHash getObjectId() {
		return null;
	}

	/**
	 * Has no name. Callers must check isAbsent before asking, because this throws
	 * UnsupportedOperationException.
	 */
	public String getName() {
		throw new UnsupportedOperationException();
	}

	public boolean isTree() {
		return false;
	}

	public void setName(String name) {
	}

	public void setDeleted(boolean deleted) {
	}

	public boolean isSymlink() {
		return false;
	}

	public void setFile(boolean file) {
	}

	public boolean isAbsent() {
		return true;
	}

	public void setExecutable(boolean executable) {
	}

	public boolean isDeleted() {
		return false;
	}

	public boolean isFile() {
		return false;
	}

	public boolean isExecutable() {
		return false;
	}
}
