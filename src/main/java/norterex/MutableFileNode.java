package norterex;

import java.util.HashMap;
import java.util.Map;

/**
 * Mutable tree entry; isAbsent always returns false.
 */
public class MutableFileNode implements Comparable, TreeEntry {
	private CommitHash blob;
	private String path;
	private boolean executable;
	private boolean regular;
	private Map attributes;
	private boolean stale;
	private boolean symlink;

	public MutableFileNode(){
		this(false);
	}
	
	public MutableFileNode(final boolean regular) {
		this(null, regular);
	}
	
	public MutableFileNode(String path, final boolean regular){
		this.path = path;
		this.blob = null;
		this.executable = false;
		this.regular = regular;
		this.attributes = new HashMap();
		this.stale = false;
		this.symlink = false;
	}
	
	/**
	 * Non-file paths compare with a trailing '/'. So "a" compares as "a/" and sorts after
	 * "a.b", because '/' comes after '.'.
	 */
	public int compareByPath(final MutableFileNode other) {
		if (this == other)
			return 0;
		// A null other sorts before this node.
		if (other == null)
			return 1;
		String s1 = this.isFile() ? this.path : (this.path + '/');
		String s2 = other.isFile() ? other.path : (other.path + '/');
		return s1.compareTo(s2);
	}
	
	public void setObjectId(CommitHash objectId) {
		this.blob = objectId;
	}
	
	/**
	 * Writes the symlink flag, which isFile and isTree read.
	 */
	public void setSymlink(boolean symlink) {
		this.symlink = symlink;
	}

	/**
	 * Writes the flag that isDeleted returns.
	 */
	public void setDeleted(boolean stale) {
		this.stale = stale;
	}

	public CommitHash getObjectId() {
		return blob;
	}

	
	public void setName(String path) {
		this.path = path;
	}

	public String getName() {
		return path;
	}

	/**
	 * True only when both the regular flag and the symlink flag are false.
	 */
	public boolean isTree() {
		return !(regular || symlink);
	}

	public boolean isSymlink() {
		return symlink;
	}

	public boolean isAbsent() {
		return false;
	}

	public boolean isDeleted() {
		return stale;
	}

	public Map getAttributes() {
		return attributes;
	}

	/**
	 * Writes the regular flag, which isFile and isTree read.
	 */
	public void setFile(boolean regular) {
		this.regular = regular;
	}

	public boolean isFile() {
		return regular && !symlink;
	}

	/**
	 * Writes the flag isExecutable returns. It may be set to true only while isFile holds.
	 */
	public void setExecutable(boolean executable) {
		Assert.check(!executable || isFile());
		this.executable = executable;
	}

	public boolean isExecutable() {
		return executable;
	}

	@Override
	public String toString() {
		return path;
	}

	public int compareTo(Object other) {
		return compareByPath((MutableFileNode) other);
	}
}
