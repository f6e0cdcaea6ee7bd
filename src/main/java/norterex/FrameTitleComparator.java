package norterex;

import java.util.Comparator;

/**
 * Orders ManagedFrames by title through Comparisons.compareNullable, so null titles do not fail;
 * WindowMenu uses it to sort sub frame entries.
 */
final class FrameTitleComparator implements Comparator {
	public int compareTitles(ManagedFrame f1, ManagedFrame f2) {
		return Comparisons.compareNullable(f1.getTitle(), f2.getTitle());
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareTitles((ManagedFrame)o1, (ManagedFrame)o2);
	}
}
