/*
 * Keeps FileListModel's current entry matched to the table's single selected row, and clears it
 * when the selection is empty.
 */
package norterex;

class SelectionSyncListener implements ConditionListener {

	final FileListModel owner;

	SelectionSyncListener(FileListModel owner) {
		this.owner = owner;
	}

	
	public void refresh() {
		final ConflictFile selected1 = (ConflictFile) TableSelections.getSingleSelectedItem(owner.table);
		final FileEntry entry = (FileEntry) owner.getCurrentObject();
		if (selected1 == null && entry == null) {
			return;
		}
		// An entry with the same repository path and branch as the selected row is already shown,
		// so no select call is made.
		if (selected1 != null && entry != null && selected1.getFile().equals(entry.getRepositoryRef()) &&
				selected1.getTheirs().equals(entry.getBranch())) {
			return;
		}

		if (selected1 == null) {
			// de-sync our diff window
			owner.select(null, true);
		} else {
			// follow the selection from the main window
			owner.select(new FileEntry(selected1.getFile(), selected1.getTheirs(), selected1.getEntries(),
					selected1.getOurs(), selected1.getEffectiveFile(), selected1.getKind()), true);
		}
	}

}
