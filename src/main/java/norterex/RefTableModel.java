package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The refs shown in a branch dialog and their selection, as seen by the dialog's actions.
 */
public interface RefTableModel extends ActionCondition {
	/**
	 * The selected entry if exactly one is selected, otherwise null.
	 */
	@Nullable
	Object getSelectedItem();

	@NotNull
	Set getSelectedItems();

	/**
	 * Refreshes the action whenever the selection changes.
	 */
	void register(@NotNull ConditionalAction action);
}
