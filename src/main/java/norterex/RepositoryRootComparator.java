package norterex;

import java.util.Comparator;

/**
 * Orders repositories by root File through Comparisons.compareNullable. Arguments that are not
 * RepositoryRoot throw ClassCastException.
 */
final class RepositoryRootComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return compareByPath((RepositoryRoot) o1, (RepositoryRoot) o2);
	}

	public int compareByPath(RepositoryRoot r1, RepositoryRoot r2){
		return Comparisons.compareNullable(r1.getRoot(), r2.getRoot());
	}
}
