/*
 * Comparator over TreeEntry values that backs TreeWalker.PATH_ORDER.
 */
package norterex;

import java.util.Comparator;

/**
 * Orders entries like MutableFileNode.compareByPath, putting null entries and entries that report
 * isAbsent first.
 */
final class EntryComparator implements Comparator
{
	public int compareEntries(TreeEntry e1, TreeEntry e2)
	{
		if (e1 == e2)
			return 0;
		boolean first1 = e1 == null || e1.isAbsent();
		boolean first2 = e2 == null || e2.isAbsent();
		if (first1 && first2)
			return 0;
		if (first1)
			return -1;
		if (first2)
			return 1;
		// A directory "a" compares as "a/", so file "a-b" ('-' is below '/') sorts before it and
		// file "a0" ('0' is above '/') sorts after it.
		String s1 = e1.isFile() ? e1.getName() : (e1.getName() + '/');
		String s2 = e2.isFile() ? e2.getName() : (e2.getName() + '/');
		return s1.compareTo(s2);
	}

	public int compare(Object o1, Object o2)
	{
		return compareEntries((TreeEntry) o1, (TreeEntry) o2);
	}
}
