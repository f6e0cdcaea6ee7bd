package norterex;

import java.util.Comparator;

/**
 * Orders repositories by root File through Comparisons.compareNullable. Arguments that are not
 * Repository2 throw ClassCastException.
 */
final class RepositoryPathComparator2 implements Comparator {

	public int compare(Object o1, Object o2) {
		return compareByPath((Repository2) o1, (Repository2) o2);
	}

	public int compareByPath(Repository2 r1, Repository2 r2){
		return Comparisons.compareNullable(r1.getRoot(), r2.getRoot());
	}
}
