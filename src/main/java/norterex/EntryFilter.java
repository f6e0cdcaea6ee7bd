package norterex;

/**
 * Decides for a walked commit whether it changes the filtered path, and hands the commits to show
 * on to the filter; the filter may get them later than they are walked.
 */
public interface EntryFilter {
	/**
	 * For the repository root: every commit changes it and is handed on at once.
	 */
	EntryFilter DEFAULT = new EntryFilter() {
		public boolean matches(CommitInfo commit, CommitFilter filter) throws BaseException {
			filter.accept(commit);
			return true;
		}
	};

	/**
	 * True when the commit changes the path.
	 */
	boolean matches(CommitInfo commit, CommitFilter filter) throws BaseException;
}
