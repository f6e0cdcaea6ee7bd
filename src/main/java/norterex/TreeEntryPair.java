/*
 * Entries for one path across trees; filters read index 0 as ours and index 1 as theirs.
 */
package norterex;

public interface TreeEntryPair {

	int size();

	TreeEntry getEntry(int index);

	String getPath();

}
