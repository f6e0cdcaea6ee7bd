package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Selects the previous change of the merged pane.
 */
final class PreviousAction extends BaseAction {
	@NotNull
	private final MergeController controller;

	PreviousAction(@NotNull MergeController controller) {
		this.controller = controller;
	}

	public void doAction() {
		controller.stepChange(-1);
	}
}
