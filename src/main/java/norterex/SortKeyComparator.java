/*
 * Sorts CommitRefs with branches first, then by short name ignoring case. A single shared INSTANCE
 * is exposed, and the constructor is private.
 */
package norterex;

import java.util.Comparator;

public class SortKeyComparator implements Comparator {
	public static final SortKeyComparator INSTANCE = new SortKeyComparator();

	private SortKeyComparator() {}

	public int compareItems(CommitRef ref1, CommitRef ref2) {
		int rankCmp = Comparisons.compareInts(sortRank(ref1), sortRank(ref2));

		if (rankCmp != 0)
			return rankCmp;

		return ref1.getShortName().compareToIgnoreCase(ref2.getShortName());
	}

	private static int sortRank(CommitRef ref) {
		// Branches rank -1 and everything else 0. Example: branch "main" against non-branch
		// "alpha" gives -1 against 0, so "main" comes first even though "alpha" is earlier by
		// name.
		return ref.isBranch() ? -1 : 0;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareItems((CommitRef)a, (CommitRef)b);
	}
}
