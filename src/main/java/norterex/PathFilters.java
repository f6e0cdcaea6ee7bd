package norterex;

import org.eclipse.jgit.treewalk.filter.PathFilter;
import org.eclipse.jgit.treewalk.filter.TreeFilter;

/**
 * Tree filters for paths.
 */
final class PathFilters {
	private PathFilters() {
	}

	/**
	 * Takes the path and everything below it; the empty path (the root) takes everything.
	 */
	public static TreeFilter forPath(String path) {
		return path.length() == 0 ? TreeFilter.ALL : PathFilter.create(path);
	}
}
