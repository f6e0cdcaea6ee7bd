/*
 * EntryListener behind EntryListener.noOp; both callbacks ignore the pair.
 */
package norterex;

final class NoOpEntryListener implements EntryListener {

    public void onEntry(TreeEntryPair entry) {
    }

    public void onEntryDone(TreeEntryPair entry) {
    }
}
