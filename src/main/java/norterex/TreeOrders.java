package norterex;

import java.util.Comparator;

/**
 * Orders of tree entries.
 */
final class TreeOrders {
	/**
	 * By name, a file compared as its name followed by '/'.
	 */
	public static final Comparator PATH_ORDER = new Comparator() {
		public int compare(Object o1, Object o2) {
			return key((TreeEntry) o1).compareTo(key((TreeEntry) o2));
		}

		private String key(TreeEntry entry) {
			return entry.isFile() ? entry.getName() + '/' : entry.getName();
		}
	};

	private TreeOrders() {
	}
}
