/*
 * Read-only view of one chosen row: its revision, name, items and child rows.
 */
package norterex;

import java.util.List;

public interface ChooserSelection {
	CommitId getRevision();
	String getName();
	List getItems();
	List getChildren();
}
