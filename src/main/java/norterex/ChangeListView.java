/*
 * Previews the selected row of a change table as a diff under one chosen comparison type.
 * ChangeSelectionListener passes table selection events to refreshSelection. ChangesRefresher
 * refreshes the preview when the current change's path is reported changed. createSource builds a
 * ChangeSourceImpl for each change shown, and when that change differs from the last one the
 * source gets a callback that may switch compareType. updateCompareType stores the new type in the
 * settings, fires the view context and reloads the change.
 */
package norterex;

import java.util.List;

public final class ChangeListView extends ChangesView {

	private final FilterTreePanel tablePane;
	private final CompareTypeSettings settings;
	/**
	 * Key of the change last turned into a source. createSource compares against it to decide
	 * whether the new source may pick a comparison type.
	 */
	private ChangeKey lastKey;
	private ComparisonType compareType;
	/**
	 * Set while a deferred selection refresh is queued, so that a filtering table schedules at
	 * most one. DeferredSelectionUpdate clears it.
	 */
	boolean selectionPending;

	public ChangeListView(
			/* @NotNull */ DefaultViewer factory,
			ItemModel model,
			CompareTypeSettings settings,
			FilterTreePanel tablePane,
			CompositeListener dispatcher,
			/* @NotNull */ OwnerContext options)
	{
		super(factory, model, null, options);
		if (factory == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}

		this.settings = settings;
		this.tablePane = tablePane;
		// Starts from the stored type, which CompareTypeSettings defaults to working tree against
		// HEAD.
		compareType = settings.getCompareType();

		tablePane.getTable().getSelectionModel()
				.addListSelectionListener(new ChangeSelectionListener(this, tablePane));

		ChangesRefresher.register(this, dispatcher);
	}

	/**
	 * Steps by direction from the current change. It moves through the selected rows when more
	 * than one is selected, and through all rows otherwise. It selects the first candidate in
	 * which resolveCompareType finds any change. Example: with five rows, current at index 2 and
	 * direction 1, it tries 3 and then 4, and returns null if neither has changes. It also returns
	 * null when the current change is not in the list.
	 */
	@Override
	public FileMetadata findNext(int direction) {
		BaseTable table = tablePane.getTable();

		List changes;
		if (table.getSelectedRowCount() > 1) {
			changes = TableSelections.getSelectedItems(table);
		}
		else {
			changes = TableSelections.getAllItems(table);
		}

		int idx = changes.indexOf(getCurrentObject());
		if (idx < 0) {
			return null;
		}

		int maxIdx = changes.size() - 1;

		for (idx += direction; Ranges.inRange(0L, idx, maxIdx); idx += direction) {
			FileMetadata candidate = (FileMetadata) changes.get(idx);
			// Only whether the result is null matters here. The second argument is just what a
			// change with both index and working tree edits would get back.
			if (ChangeSourceImpl.resolveCompareType(candidate, ComparisonType.WORKING_TREE_VS_INDEX) == null) {
				continue;
			}
			selectAndReveal(table, candidate);
			return candidate;
		}
		return null;
	}

	protected String describeChange(
			FileMetadata change)
	{
		return "Changes for "
				+ change.getPath().getName()
				+ " (" + compareType.getDescription() + ")";
	}

	/* @NotNull */
	protected ChangeSource createSource(
			/* @NotNull */ FileMetadata change)
	{
		if (change == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Keeps the previous key before replacing it. Only a change whose file, status or state
		// differs from the last one gets a callback, so showing the same change again keeps the
		// type the user picked.
		ChangeKey oldKey = lastKey;
		lastKey = new ChangeKey(change);

		CompareTypeListener callback = null;
		if (!Comparisons.equal(lastKey, oldKey)) {
			callback = createCompareCallback();
		}

		ChangeSource source = new ChangeSourceImpl(change, compareType, callback);
		if (source == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}

		return source;
	}

	public ComparisonType getCompareType() {
		return compareType;
	}

	public void setCompareType(ComparisonType diffType) {
		if (updateCompareType(diffType)) {
			return;
		}

		// Reached only after updateCompareType has switched and reloaded. Passing null makes
		// accept reset the panel title to "Changes".
		accept((Boolean) null);
	}

	public BaseAction createIndexVsHeadAction() {
		return new ChangeNodeModel(getViewContext(), ComparisonType.INDEX_VS_HEAD, this);
	}

	public BaseAction createWorkingTreeVsHeadAction() {
		return new ChangeNodeModel(getViewContext(), ComparisonType.WORKING_TREE_VS_HEAD, this);
	}

	public BaseAction createWorkingTreeVsIndexAction() {
		return new ChangeNodeModel(getViewContext(), ComparisonType.WORKING_TREE_VS_INDEX, this);
	}

	/**
	 * Returns true and does nothing when diffType is already current. Otherwise it stores the type
	 * here and in the settings and fires the view context so ChangeNodeModel actions refresh their
	 * radio state. It then reloads the current change and returns false.
	 */
	final boolean updateCompareType(
			/* @NotNull */ ComparisonType diffType)
	{
		if (diffType == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		boolean same = compareType == diffType;
		if (same) {
			return true;
		}

		compareType = diffType;
		settings.setCompareType(diffType);
		getViewContext().fireChanged();
		reload(getCurrentObject());
		return false;
	}

	private CompareTypeListener createCompareCallback() {
		return new CompareTypeCallback(this);
	}

	/**
	 * Shows the table's lead selected row in the preview.
	 */
	final void refreshSelection() {
		FileMetadata selectedChange = (FileMetadata) TableSelections.getLeadSelectedItem(tablePane.getTable());
		select(selectedChange, true);
	}

	@Override
	protected String labelFor(Object node) {
		return describeChange((FileMetadata) node);
	}

	@Override
	/* @NotNull */
	protected ChangeSource toChangeSource(Object node) {
		return createSource((FileMetadata) node);
	}

}
