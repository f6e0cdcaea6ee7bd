/*
 * Orders entries by name, appending '/' to non-files; null sorts first and the same reference
 * compares equal. Example: file a.txt against tree a compares a.txt with a/, and since '.' sorts
 * before '/', the file comes first.
 */
package norterex;

import java.util.Comparator;

final class TreeEntryComparator implements Comparator {

	public int compareEntries(TreeEntry e1, TreeEntry e2) {
		if (e1 == e2) {
			return 0;
		}

		if (e1 == null) {
			return -1;
		}

		if (e2 == null) {
			return 1;
		}
		String n1 = e1.isFile() ? e1.getName() : e1.getName() + '/';
		String n2 = e2.isFile() ? e2.getName() : e2.getName() + '/';
		return n1.compareTo(n2);
	}

	public int compare(Object o1, Object o2) {
		return compareEntries((TreeEntry) o1, (TreeEntry) o2);
	}
}
