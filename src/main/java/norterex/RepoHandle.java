package norterex;

/**
 * Maps a table row to the commit it shows, so commit columns can read rows of any kind.
 */
public interface RepoHandle {
	/**
	 * Returns the commit for the row, or null when the row has none.
	 */
	Object lookup(Object row);
}
