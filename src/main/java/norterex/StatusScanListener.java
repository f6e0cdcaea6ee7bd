/*
 * Scan callback for file statuses and for change entries with their depth.
 */
package norterex;

public interface StatusScanListener extends ScanFlags {
	void onStatus(FileStatusEntry status);

	void onEntry(ChangeEntry entry, ScanDepth depth);
}
