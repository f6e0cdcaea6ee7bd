package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the focus to the merged pane below the sides.
 */
final class ShowBelowAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	ShowBelowAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.focus(controller.getMergedPane());
	}
}
