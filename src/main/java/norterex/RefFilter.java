package norterex;

/**
 * Decides which rows a ref browser shows.
 */
public interface RefFilter {
	RefFilter ACCEPT_ALL = new RefFilter() {
		public boolean accept(RefEntry entry) {
			return true;
		}
	};

	boolean accept(RefEntry entry);
}
