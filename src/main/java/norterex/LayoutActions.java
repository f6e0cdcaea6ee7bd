/*
 * Builds selectable radio-style actions, one for each pane layout constant of the MergeController,
 * with every factory method passing its constant to a shared builder. An action switches the
 * controller to its layout when performed, and it starts selected only if that layout is the
 * controller's current one.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Radio actions choosing the layout of the conflict solver's panes.
 */
final class LayoutActions {
	private LayoutActions() {
	}

	public static BaseAction createAll(@NotNull MergeController controller) {
		return create(controller, MergeController.LAYOUT_ALL);
	}

	public static BaseAction createLeftMerge(@NotNull MergeController controller) {
		return create(controller, MergeController.LAYOUT_LEFT_MERGE);
	}

	public static BaseAction createLeftRightAboveMerge(@NotNull MergeController controller) {
		return create(controller, MergeController.LAYOUT_LEFT_RIGHT_ABOVE_MERGE);
	}

	public static BaseAction createRightMerge(@NotNull MergeController controller) {
		return create(controller, MergeController.LAYOUT_RIGHT_MERGE);
	}

	private static BaseAction create(final MergeController controller, final int layout) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				controller.showLayout(layout);
				setSelected(true);
			}
		};
		action.setSelectable(true);
		action.setRadioStyle(true);
		// The check mark reads the controller's layout once, here at creation.
		action.setSelected(controller.getLayout() == layout);
		return action;
	}
}
