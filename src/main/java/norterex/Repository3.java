package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The actions of one kind of window together with the key strokes bound to them, as the
 * accelerator settings store and restore them.
 */
public final class Repository3 {
	private final ActionMap actions;

	public Repository3(@NotNull ActionMap actions) {
		this.actions = actions;
	}

	@NotNull
	public ActionMap getActions() {
		return this.actions;
	}
}
