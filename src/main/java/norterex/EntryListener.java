/*
 * Callbacks given a tree entry pair; only onEntry may throw AppException. noOp ignores both.
 */
package norterex;

public interface EntryListener {

    public void onEntry(TreeEntryPair entry) throws AppException;

    public void onEntryDone(TreeEntryPair entry);

    public static final EntryListener noOp = new NoOpEntryListener();
}
