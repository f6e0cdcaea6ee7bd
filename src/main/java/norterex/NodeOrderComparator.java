package norterex;

import java.util.Comparator;

/**
 * Orders the repositories of a list by the path of their working tree.
 */
final class NodeOrderComparator implements Comparator {
	final RepositoryList owner;

	NodeOrderComparator(RepositoryList owner) {
		this.owner = owner;
	}

	public int compare(Object o1, Object o2) {
		return ((LocalRepoNode) o1).getFile().getPath().compareTo(((LocalRepoNode) o2).getFile().getPath());
	}
}
