package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the focus to the merged pane in the middle.
 */
final class ShowCenterAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	ShowCenterAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.focus(controller.getMergedPane());
	}
}
