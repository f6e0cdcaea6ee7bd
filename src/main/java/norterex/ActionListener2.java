package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the names actions currently have, so texts can refer to them as the user sees them.
 */
public interface ActionListener2 {
	@NotNull
	String getActionName(@NotNull ActionId id);
}
