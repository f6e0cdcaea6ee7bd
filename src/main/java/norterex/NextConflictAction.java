package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the next conflict block of the merged pane, or says there is none.
 */
final class NextConflictAction extends BaseAction {
	@NotNull
	private final MergeController controller;
	@NotNull
	private final ParentWindow parent;

	NextConflictAction(@NotNull MergeController controller, @NotNull FileCache fileCache, @NotNull ParentWindow parent) {
		this.controller = controller;
		this.parent = parent;
	}

	public void doAction() {
		if (!controller.stepConflict(1)) {
			Dialogs.showWarning("Conflicts", "No further conflict.", null, parent);
		}
	}
}
