/*
 * Drives a changes view from a table of ConflictFile rows. findNext moves the table selection by
 * an offset and hands back a FileEntry built from the newly selected row. toChangeSource wraps an
 * entry in a DiffSourceProvider for loading. A SelectionSyncListener keeps the viewed entry in
 * step with the table selection, reading the package-visible table field.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FileListModel extends ChangesView {

	private final SelectionModel context;
	final SortableTable table;
	private final RootedFileLocator repository;

	public FileListModel(SelectionModel context, @NotNull DefaultViewer actionHost, ItemModel itemModel, CodecFactory viewModel,
	                     RepositorySessionFactory progressHandler, SortableTable table, RootedFileLocator repository,
	                     @NotNull OwnerContext ownerContext) {
		super(actionHost, itemModel, context, ownerContext);

		setFactories(progressHandler, viewModel);

		this.context = context;
		this.repository = repository;
		this.table = table;

		context.addListener(new SelectionSyncListener(this));
	}

	@Override
	public FileEntry findNext(int offset) {
		// With no selection but a non-empty table, the offset is ignored and the first row is
		// selected and returned.
		final ConflictFile selectedFile = (ConflictFile) TableSelections.getSingleSelectedItem(table);

		if (selectedFile == null && table.getRowCount() > 0) {
			// selection is empty, but list is not -> select first file and return it
			ConflictFile first = (ConflictFile) TableSelections.getAllItems(table).get(0);
			selectAndReveal(table, first);
			// The FileEntry is built from the row's fields in the same argument order that
			// SelectionSyncListener uses, so both produce matching entries for the same row.
			return new FileEntry(
					first.getFile(),
					first.getTheirs(),
					first.getEntries(),
					first.getOurs(),
					first.getEffectiveFile(),
					first.getKind());

		} else if (selectedFile == null) {
			// nothing selected and no rows -> there is no file to step to
			return null;
		} else {
			// At either end of the list this returns null and leaves the selection where it was.
			ConflictFile adjacentFile = (ConflictFile) getAdjacentItem(table, offset);
			if (adjacentFile != null) {
				selectAndReveal(table, adjacentFile);
				return new FileEntry(
						adjacentFile.getFile(),
						adjacentFile.getTheirs(),
						adjacentFile.getEntries(),
						adjacentFile.getOurs(),
						adjacentFile.getEffectiveFile(),
						adjacentFile.getKind());
			} else {
				return null;
			}
		}

	}

	@Override
	protected String labelFor(Object node) {
		final FileEntry item = (FileEntry) node;
		return LogStrings.getChangesOf(item.getRepositoryRef().getName());
	}

	@NotNull
	@Override
	protected ChangeSource toChangeSource(Object node) {
		final FileEntry item = (FileEntry) node;
		if (item == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		DiffSourceProvider source = new DiffSourceProvider(item, repository);
		if (source == null) throw new IllegalStateException("@NotNull method must not return null");
		return source;
	}

	private static Object getAdjacentItem(BaseTable table, int offset) {
		final List items = TableSelections.getAllItems(table);
		final int index = items.indexOf(TableSelections.getSingleSelectedItem(table));
		// The selected row must be in the list; a missing one gives index -1 and fails here.
		Assert.assertTrue(index >= 0);

		// Example: with 3 rows and row 2 selected, offset +1 gives 3, which is outside the list,
		// so null is returned; offset -1 gives row 1.
		int newIndex = index + offset;
		if (0 <= newIndex && newIndex < items.size()) {
			return items.get(newIndex); // new file selected
		}

		return null; // no adjacent item in list in this direction
	}

}
