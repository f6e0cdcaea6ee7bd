/*
 * Offers a compare of the single selected file row against a local file that the user chooses.
 * canRun enables the action only for an entry of kind FILE. run derives two flags from the entry's
 * parent states and shows LocalCompareDialog with the located working file preset. On confirmation
 * it queues a WorkingTreeCompareTask with the chosen file and the dialog's previous/new choice.
 * The instance registers itself as a listener on the selection model it was built with.
 */
package norterex;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class CompareAction extends ConditionalAction<ActionCondition> {

	private final WindowTaskQueue taskRunner;
	private final RepositorySessionFactory sessionProvider;
	private final CompareFactory diffService;
	private final TaskContext context;
	private final ActionParent monitor;

	public CompareAction(SelectionModel context, WindowTaskQueue taskRunner,
	                     RepositorySessionFactory sessionProvider, CompareFactory diffService,
	                     @NotNull TaskContext taskContext, ActionParent monitor) {
		super(context);
		this.taskRunner = taskRunner;
		this.sessionProvider = sessionProvider;
		this.diffService = diffService;
		this.context = taskContext;
		this.monitor = monitor;
		context.addListener(this);
	}

	protected boolean canRun(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final FileEntry singleRow = (FileEntry) context.getSingleRow();
			return singleRow != null && singleRow.getTree() == EntryKind.FILE;
		}
	}

	protected void run(@NotNull SelectionModel context) {
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			final FileEntry item = (FileEntry) context.getSingleRow();
			assert item != null;

			final boolean changes = hasChanges(item);
			final boolean supported = isSupported(item);
			// This cannot fail: isSupported is false only when some parent is CONFLICT, and that
			// same parent makes hasChanges true. Example: parents [UNMODIFIED, CONFLICT] give
			// changes=true and supported=false, so only the previous-content option is enabled.
			Assert.assertTrue(changes || supported);
			RootedFileLocator repository = (RootedFileLocator) context.getContext();
			final File file =
					(File) repository.locate(item.getRepositoryRef());

			LocalCompareDialog dialog = new LocalCompareDialog(changes, supported, file, this.monitor);
			if (!Dialogs.showDialog(dialog, this.monitor)) {
				return;
			}

			File file2 = dialog.getLocalFile();
			// A true value makes the task resolve the commit through
			// CommitFileCompareTask.fetchContent; false makes it use the entry's branch commit.
			boolean localSelected = dialog.isPreviousSelected();

			final WorkingTreeCompareTask task =
					new WorkingTreeCompareTask(item, localSelected, file2, diffService, repository,
							sessionProvider, this.context);

			this.taskRunner.enqueue(task);
		}
	}

	/**
	 * True when any parent's state is not UNMODIFIED, including a null state. False when there are
	 * no parents.
	 */
	private boolean hasChanges(FileEntry item) {
		final List parents = item.getParents();
		if (parents.isEmpty()) return false;

		for (ConflictRevisionEntry parent : (List<ConflictRevisionEntry>) parents) {
			ChangeType state = parent.getState();
			if (!(state != null && state == ChangeType.UNMODIFIED))
				return true;

		}
		return false;
	}

	/**
	 * True when there are no parents or when none is in CONFLICT. A null parent state counts as
	 * supported here, while hasChanges counts it as a change.
	 */
	private boolean isSupported(FileEntry item) {
		final List parents = item.getParents();
		if (parents.isEmpty()) return true;

		for (ConflictRevisionEntry parent : (List<ConflictRevisionEntry>) parents) {
			if (parent.getState() == ChangeType.CONFLICT) {
				return false;
			}
		}

		return true;
	}

	/**
	 * These two overrides bridge the generic ConditionalAction hooks to run and canRun by casting
	 * the target to SelectionModel.
	 */
	@Override
	protected void performWith(ActionCondition target) {
		this.run((SelectionModel) target);
	}

	@Override
	protected boolean evaluate(ActionCondition target) {
		return this.canRun((SelectionModel) target);
	}

}
