package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the focus to the left pane.
 */
final class ShowLeftAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	ShowLeftAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.focus(controller.getLeftSide());
	}
}
