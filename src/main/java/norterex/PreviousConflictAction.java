package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the previous conflict block of the merged pane, or says there is none.
 */
final class PreviousConflictAction extends BaseAction {
	@NotNull
	private final MergeController controller;
	@NotNull
	private final ParentWindow parent;

	PreviousConflictAction(@NotNull MergeController controller, @NotNull ParentWindow parent) {
		this.controller = controller;
		this.parent = parent;
	}

	public void doAction() {
		if (!controller.stepConflict(-1)) {
			Dialogs.showWarning("Conflicts", "No previous conflict.", null, parent);
		}
	}
}
