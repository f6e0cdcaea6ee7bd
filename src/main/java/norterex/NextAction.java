package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the next change of the merged pane.
 */
final class NextAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	NextAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.stepChange(1);
	}
}
