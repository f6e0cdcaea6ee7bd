package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the focus to the upper pane, the left one where two share the top.
 */
final class ShowAboveAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	ShowAboveAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.focus(controller.getLeftSide());
	}
}
