/*
 * Orders rows by row index, highest first, by negating Comparisons.compareInts; ChooserPresenter
 * uses it to sort selected rows.
 */
package norterex;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class DescendingIdComparator implements Comparator {
	final ChooserPresenter owner;

	DescendingIdComparator(final ChooserPresenter owner) {
		this.owner = owner;
	}

	public int compareDescending(final RefLabelIcon o1, final RefLabelIcon o2) {
		return -Comparisons.compareInts(o1.getRow(), o2.getRow());
	}

	@Override
	public int compare(final Object o1, final Object o2) {
		return compareDescending((RefLabelIcon)o1, (RefLabelIcon)o2);
	}
}
