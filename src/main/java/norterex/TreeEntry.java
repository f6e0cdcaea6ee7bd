/*
 * Mutable description of one tree entry: name, object id, attributes, and flags for file, tree,
 * symlink, executable, absent and deleted. ORDERING sorts entries by name, with non-files given a
 * trailing slash. NULL_ENTRY stands in for a missing side, and EMPTY_MAP is the attributes map
 * NullTreeEntry returns.
 */
package norterex;

import java.util.Comparator;
import java.util.Map;

public interface TreeEntry {

	public String getName();

	public CommitHash getObjectId();

	public boolean isExecutable();

	public boolean isFile();

	public boolean isTree();

	public boolean isSymlink();

	public boolean isAbsent();

	public boolean isDeleted();

	public Map getAttributes();

	public void setFile(boolean file);

	public void setSymlink(boolean symlink);

	public void setName(String name);

	public void setExecutable(boolean executable);

	public void setObjectId(CommitHash objectId);

	public void setDeleted(boolean deleted);

	public static final Comparator ORDERING = new TreeEntryComparator();

	/**
	 * Placeholder for an absent side: absent, not deleted, with a null object id.
	 */
	public static final TreeEntry NULL_ENTRY = new NullTreeEntry();

	public static final Map EMPTY_MAP = new EmptyMap();

}
