package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Visits the entries of a {@link PopupMenuSettings} group. Each visit method handles one kind of
 * entry; a visitor overrides those it cares about.
 */
public abstract class MenuVisitor {
	/**
	 * Called before the entries of a group are visited.
	 */
	public void start() {
	}

	public void visitAction(@NotNull ActionId id) {
	}

	public void visitMenu(@NotNull PopupMenuSettings menu) {
	}

	public void visitSection(@NotNull String id) {
	}
}
