package norterex;

import java.util.Comparator;

/**
 * Orders directory nodes by path with RepoPathUtils.PATH_ORDER. Stateless single instance, used to
 * sort subdirectories.
 */
class DirectoryPathComparator implements Comparator {
	public static final DirectoryPathComparator INSTANCE;

	private DirectoryPathComparator() {
	}

	public int compareByPath(final VcsDirectoryNode a, final VcsDirectoryNode b) {
		return RepoPathUtils.PATH_ORDER.compare(a.getPath(), b.getPath());
	}

	public int compare(final Object o1, final Object o2) {
		return this.compareByPath((VcsDirectoryNode)o1, (VcsDirectoryNode)o2);
	}

	static {
		INSTANCE = new DirectoryPathComparator();
	}
}
