/*
 * Background command submitted by ChooserPresenter.refresh. It checks its arguments and runs the
 * presenter's loadItems with the stored flag, returning the resulting PruneSelectionJob as its
 * task result.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RefreshTask extends Command {
	/**
	 * When true, loadItems skips the staleness check and reloads.
	 */
	final boolean force;
	final ChooserPresenter owner;

	RefreshTask(final ChooserPresenter owner, final OpenCallback callback, final boolean force) {
		super(callback);
		this.owner = owner;
		this.force = force;
	}

	@Override
	protected TaskResult doExecute(@NotNull final StatusSink jobContext, @NotNull final JobOptions options, @NotNull final ParentWindow parentWindow) throws BaseException {
		if (jobContext == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (options == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (parentWindow == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		return this.owner.loadItems(this.force);
	}
}
