package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps a table selection across a change of the model's rows: snapshot runs before the rows
 * change and restore after.
 */
public interface SelectionListener {
	void snapshot(@NotNull SelectionAwareTableModel model);

	void restore(@NotNull SelectionAwareTableModel model);
}
