package norterex;

import java.util.Comparator;

/**
 * Orders of repository paths.
 */
public final class RepoPathComparators {

	/**
	 * Segment by segment, so a directory comes right before its contents.
	 */
	public static final Comparator<RepoPath> PATH_ORDER = Comparator.naturalOrder();

	private RepoPathComparators() {
	}
}
