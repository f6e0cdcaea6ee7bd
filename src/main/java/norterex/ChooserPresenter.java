/*
 * Drives a commit chooser. It builds a commit table, a history loader and a branch-selection
 * header from the context, then loads and filters the user's selection. A refresh submits a
 * RefreshTask to a job queue. The task calls loadItems, which reloads the loader's model when it
 * is new, forced or stale, and returns a PruneSelectionJob that narrows the table selection.
 * Callers read the result through getFilteredItems, getSingleSelection or loadItemsOrThrow; each
 * of these sorts the selected rows by descending row and drops rows without a ref.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("rawtypes")
public final class ChooserPresenter implements ActivityListener {

	final CommitListPanel table;
	final BranchSelectionModel chooserModel;

	private final ChooserContext context;
	private final ParentWindow monitor;
	private final TaskQueue jobQueue;
	private final GraphRequest request;
	private final HistoryController loader;
	private final RootChooser header;
	/**
	 * When set, loadItems asks the loader to include this commit, followed by the header's first
	 * commit.
	 */
	private CommitId initialItem;

	public ChooserPresenter(@NotNull final GraphRequest source, @NotNull final ChooserContext context, @NotNull final ParentWindow monitor) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (context == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (monitor == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		this.request = source;
		this.context = context;
		this.monitor = monitor;

		// Each presenter has its own job queue, built from the context's task executor, and
		// refreshes run on it.
		this.jobQueue = Executors.create(context.getCredentialStore());
		final CommitSelectionView view = context.createView(source.getSource().getRepo());

		this.table = new CommitListPanel(context.getSettings2(), view.getModel(), context.getViewModel(), source.hasRefs(), false);

		// With discard false, ModelCache hands back its cached model when it is for the same
		// repository file and has no more nodes than its limit; otherwise it builds a new one.
		final RepoGraphModel model = context.getModelCache().getModel(source.getSource(), false);
		final RefFilterModel filter = new RefFilterModel(view);
		// The loader shares the table, filter and model, and reports activity back to this
		// presenter, which is its ActivityListener.
		this.loader = new HistoryController(model, this.table, new GraphLayoutEngine(), filter, context.getCredentialStore(), context.getSessionProvider(),
				source.getSource().getRepo(), this, monitor);
		this.chooserModel = new BranchSelectionModel(this.table, this.loader, filter, view);
		this.header = RootChooser.create(this.chooserModel, context.getLogSource(), monitor);
	}

	public void onStart2() {
		Cancellation.reset();
	}

	@Override
	public void onStop() {
	}

	@Nullable
	public CommitRef getCurrentRef() {
		return this.chooserModel.getFirstRef();
	}

	@NotNull
	public List getFilteredItems() {
		// removeParents drops rows without a ref that have children, and removeOrphans drops those
		// without children. Together they drop every row without a ref, so their order does not
		// change the result.
		final List list = this.loadSortedItems();
		removeParents(list);
		removeOrphans(list);
		return list;
	}

	@Nullable
	public ChooserSelection getSingleSelection() {
		final List items = this.getFilteredItems();
		// Exactly one remaining row yields that row, cast to ChooserSelection; zero or several
		// rows yield null.
		return (items.size() == 1) ? ((ChooserSelection)items.get(0)) : null;
	}

	public void addListener(final BaseAction action) {
		this.table.addAction(action);
	}

	@NotNull
	public CommitListPanel getTable() {
		return this.table;
	}

	@NotNull
	public RepoGraphModel getModel() {
		final RepoGraphModel model = this.loader.getModel();
		if (model == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return model;
	}

	public void setSelectedRef(@Nullable final String selectedRef) {
		if (selectedRef != null) {
			// A null name leaves the current selection untouched.
			this.chooserModel.setSelection(LogRoots.ofBranch(CommitRef.fromName(selectedRef)));
		}
	}

	public void setAutoSelect(final boolean autoSelect) {
		// Sets whether the header's repository selector is editable.
		this.chooserModel.getRepository().setEditable(autoSelect);
	}

	public void setInitialItem(@Nullable final CommitId commit) {
		this.initialItem = commit;
	}

	public void refreshSilently() {
		this.refresh(false);
	}

	/**
	 * Loads on the calling thread without forcing a reload; the returned job is left for the
	 * caller to execute.
	 */
	public JobResult refreshNow() throws BaseException {
		return this.loadItems(false);
	}

	public void invalidate() {
		// Only cancels the loader's current load; the model and selection are kept.
		this.loader.cancelLoad();
	}

	public void refresh(final boolean reload) {
		ProgressDialogRunner.submit(new RefreshTask(this, new MonitorWrapper(this.monitor), reload), this.jobQueue, "Refresh", true, this.monitor);
	}

	public JComponent createComponent() {
		this.header.onSelect(MnemonicAssigner.createImmediate());

		final JScrollPane tablePane = this.table.getScrollPane();

		// The form has one fill column: row 0 holds the header, row 1 is a gap, and row 2 holds
		// the stretching table pane.
		final FormBuilder builder = new FormBuilder();
		builder.addFillColumn();
		builder.addRow();

		builder.addRowGap();
		builder.addStretchRow();
		builder.add(this.header.createComponent(), 0, 0);

		builder.add(tablePane, 2, 0);
		return builder.build();
	}

	/**
	 * Throws a ValidationException without a message when no row with a ref is selected, throws
	 * one carrying error when several are, and returns normally for exactly one.
	 */
	public void loadItemsOrThrow(final String error) throws ValidationException {
		final List list = this.loadSortedItems();
		removeOrphans(list);
		removeParents(list);
		if (list.isEmpty()) {
			throw new ValidationException();
		}
		if (list.size() > 1) {
			throw new ValidationException(error);
		}
	}

	public void bindProgress(final MnemonicAssigner mnemonics) {
		this.header.onSelect(mnemonics);
	}

	JobResult loadItems(final boolean forceRefresh) throws BaseException {
		// Each load opens a fresh session, and the finally block closes it even when loading
		// throws.
		final RepositorySession repo = this.context.getSessionProvider().createProvider(this.request.getSource().getRepo());
		try {
			final RepoGraphModel model = this.loader.getModel();
			boolean modified = forceRefresh;
			if (!modified) {
				// The model is stale when HEAD or the tracked refs differ from the repository.
				final RepositoryApi api = repo.createRepositoryApi();
				modified = !this.buildMap(model.getHeadId(), model.getTrackedIds()).equals(
						this.buildMap(repo.getStatus().getHead(), RepoGraphModel.trackedRefs(api.getRemotes())));
			}
			// The initial item comes first, then the header's first commit. When no initial item
			// is set, the list stays empty even if the header has a commit.
			final List<CommitId> commits = new ArrayList<CommitId>();
			if (this.initialItem != null) {
				commits.add(this.initialItem);
				final CommitId commit2 = this.chooserModel.getFirstCommit();
				if (commit2 != null) {
					commits.add(commit2);
				}
			}
			// The third argument is true when the model has no head yet, when the reload is
			// forced, or when the model is stale.
			this.loader.reload(repo, commits, model.getHeadId() == null || modified, false);
			return new PruneSelectionJob(this);
		} finally {
			repo.close();
		}
	}

	/**
	 * HEAD is stored under CommitRef.HEAD and each tracked ref under its index. A null head is left
	 * out, and a later ref with the same index overwrites an earlier one.
	 */
	private Map buildMap(@Nullable final CommitId head, final Collection<RepoRefs> refs) {
		// Example: head h1 and refs with indexes r1→c1 and r2→c2 give {HEAD=h1, r1=c1, r2=c2}.
		// Equal maps for the model and the repository mean nothing has changed.
		final Map<CommitRef, CommitId> map = new HashMap<CommitRef, CommitId>();
		if (head != null) {
			map.put(CommitRef.HEAD, head);
		}
		for (final RepoRefs ref : refs) {
			map.put(ref.getIndex(), ref.getHead());
		}
		return map;
	}

	@NotNull
	private List loadSortedItems() {
		// Sorting by DescendingIdComparator puts the highest row index first.
		final List list = this.table.getSelectedItems();
		Collections.sort(list, new DescendingIdComparator(this));
		return list;
	}

	private static void removeParents(final List list) {
		final Iterator it = list.iterator();
		while (it.hasNext()) {
			final RefLabelIcon item = (RefLabelIcon)it.next();
			if (item.getRef() == null && item.getChildren().size() > 0) {
				it.remove();
			}
		}
	}

	private static void removeOrphans(final List list) {
		final Iterator it = list.iterator();
		while (it.hasNext()) {
			final RefLabelIcon item = (RefLabelIcon)it.next();
			if (item.getRef() == null && item.getChildren().isEmpty()) {
				it.remove();
			}
		}
	}

}
