package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Where an item of a table is added or edited: the window to show dialogs in and the row.
 */
public final class EditContext {
	private final ParentWindow parent;
	private final int row;

	public EditContext( @NotNull ParentWindow parent, int row ) {
		this.parent = parent;
		this.row = row;
	}

	@NotNull
	public ParentWindow getParent() {
		return parent;
	}

	/**
	 * The row of the edited item, or where a new one goes.
	 */
	public int getRow() {
		return row;
	}
}
