package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the focus to the right pane.
 */
final class ShowRightAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	ShowRightAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.focus(controller.getRightSide());
	}
}
