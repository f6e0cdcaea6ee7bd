package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stages or unstages the solved file by running the given tree action on the whole merged result;
 * enabled while that action is and no conflict block is left in the merged result.
 */
final class TreeEntryAction extends BaseAction {
	@NotNull
	private final MergeController controller;
	@NotNull
	private final BaseAction delegate;

	TreeEntryAction(@NotNull MergeController controller, @NotNull BaseAction delegate) {
		this.controller = controller;
		this.delegate = delegate;
		setName(delegate.getName2());
	}

	public void doAction() {
		controller.getMergedPane().selectAll();
		delegate.doAction();
	}

	protected boolean canEnable() {
		return super.canEnable() && delegate.isEnabled() && controller.getConflicts().isEmpty();
	}
}
