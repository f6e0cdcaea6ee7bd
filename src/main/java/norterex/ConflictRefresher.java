package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the conflict blocks of the merged result again; also offers the refresh of the shown file
 * and the layout toggle.
 */
final class ConflictRefresher extends BaseAction {
	@NotNull
	private final MergeController controller;

	ConflictRefresher(@NotNull MergeController controller, @NotNull FileCache fileCache, @NotNull ParentWindow parent) {
		this.controller = controller;
	}

	public void doAction() {
		controller.regroup();
	}

	public BaseAction getRefreshAction() {
		return new BaseAction() {
			public void doAction() {
				controller.regroup();
			}
		};
	}

	/**
	 * Switches between all panes side by side and the sides above the merged pane.
	 */
	public BaseAction getToggleAction() {
		return new BaseAction() {
			public void doAction() {
				controller.showLayout(controller.getLayout() == MergeController.LAYOUT_ALL
						? MergeController.LAYOUT_LEFT_RIGHT_ABOVE_MERGE : MergeController.LAYOUT_ALL);
			}
		};
	}
}
