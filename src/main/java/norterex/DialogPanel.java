package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The window a dialog belongs to.
 */
final class DialogPanel {
	@NotNull
	private final ActionParent parent;

	DialogPanel(@NotNull ActionParent parent) {
		this.parent = parent;
	}

	@NotNull
	public ActionParent getParent() {
		return parent;
	}
}
