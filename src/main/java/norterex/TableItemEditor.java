package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates and edits the items of a table.
 */
public interface TableItemEditor {
	/**
	 * @return the new item, or null when the user cancelled
	 */
	@Nullable
	Object createItem( @NotNull EditContext editContext );

	/**
	 * @return whether the item was changed
	 */
	boolean showEditDialog( @NotNull Object item, @NotNull EditContext editContext );
}
