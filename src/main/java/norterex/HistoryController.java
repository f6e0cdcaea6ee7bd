/*
 * Coordinates incremental loading of the commit history graph. reload refreshes the repository
 * model, works out which commits to show from the ref labels and any current BranchSelection, and
 * publishes a new LogPager; LoadCompletion then reloads the pager and starts a GraphLogTask when
 * it has run out of rows. Later loads come from viewport changes through onViewportChanged or from
 * applyRefs when more refs are chosen. selection and loader are read by background code and set
 * together under the object lock; busyCounter is handed to each task and answers isBusy.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class HistoryController {
  private final CommitListPanel repo;
  private final CommitGraphLayout treeModel;
  private final LabelProvider refModel;
  private final TaskExecutor viewHost;
  private final RepositorySessionFactory progress;
  private final RootedFileLocator cache;
  private final ParentWindow logger;
  private final ObjectListenerList listeners;
  private final RepoGraphModel model;
  private final BusyCounter busyCounter;

  /**
   * Newest task; each new task receives the previous one, and cancelLoad calls cancel on this one
   * only.
   */
  private GraphLogTask currentTask;
  /**
   * Null until the first reload or applyRefs sets it; onViewportChanged expects loader to be null
   * exactly when this is.
   */
  private volatile BranchSelection selection;
  /**
   * Package-visible so LoadCompletion can reload it and test whether it is exhausted.
   */
  volatile LogPager loader;

  public HistoryController(
    @NotNull RepoGraphModel model,
    @NotNull CommitListPanel repo,
    @NotNull CommitGraphLayout treeModel,
    @NotNull LabelProvider refModel,
    @NotNull TaskExecutor viewHost,
    @NotNull RepositorySessionFactory progress,
    @NotNull RootedFileLocator cache,
    @NotNull ActivityListener listener,
    @NotNull ParentWindow logger
  ) {
    this.model = model;
    this.repo = repo;
    this.treeModel = treeModel;
    this.refModel = refModel;
    this.viewHost = viewHost;
    this.progress = progress;
    this.cache = cache;
    this.logger = logger;
    this.listeners = new ObjectListenerList();
    this.busyCounter = new BusyCounter(listener);
    this.repo.getScrollPane().getViewport().addChangeListener(new ViewportChangeListener(this));
  }

  @NotNull
  public RepoGraphModel getModel() {
    return this.model;
  }

  @NotNull
  public RootedFileLocator getLocation() {
    return this.cache;
  }

  /**
   * Must run on the event thread. Collects the tips of the given refs plus HEAD and tracked heads;
   * with an existing selection the current pager is reloaded, and if that selection already covers
   * every id nothing else happens. Otherwise a new selection holding the union of old and new ids
   * and a pager with no commits start a new load.
   */
  public void applyRefs(Collection<RefGraphNode> refs) {
    EdtGuard.assertEdt();

    Set<CommitId> selectedIds = new HashSet<>(resolveRefs(refs, this.model));
    collectRefs(selectedIds, this.model);

    if (this.selection != null) {
      this.loader.reload();
      if (this.selection.getSelected().containsAll(selectedIds)) {
        return;
      }

      selectedIds.addAll(this.selection.getSelected());
    }

    this.selection = new BranchSelection(selectedIds);
    this.loader = new LogPager(this.repo, this.treeModel, this.refModel, this.model, this.listeners, Collections.emptySet());
    this.startLoad();
  }

  public boolean isBusy() {
    return this.busyCounter.isBusy();
  }

  /**
   * The model is refreshed only on the first load or when extra ids are given; otherwise only the
   * pager is rebuilt from the nodes the model already holds. Exceptions from model.reload or
   * loadMissing propagate.
   */
  public void reload(RepositorySession context, List<CommitId> additionalIds, boolean initialLoad, boolean checkChanges) throws BaseException {
    boolean reloadModel = !additionalIds.isEmpty() || initialLoad;
    if (reloadModel) {
      this.model.reload(checkChanges, context);
    }

    Set<CommitId> requestedIds = new HashSet<>();
    Collection<RefGraphNode> labels = this.refModel.getLabels(this.model);
    requestedIds.addAll(resolveRefs(labels, this.model));

    Set<CommitId> unspecifiedIds = new HashSet<>();
    BranchSelection initialSelection = null;
    // First load: the walk starts at the label tips plus HEAD and tracked heads. Later loads keep
    // the existing selection, requesting its selected ids and passing its ready frontier plus
    // additionalIds as unspecified ids.
    if (this.selection == null) {
      collectRefs(requestedIds, this.model);
      initialSelection = new BranchSelection(requestedIds);
    } else {
      requestedIds.addAll(this.selection.getSelected());
      unspecifiedIds.addAll(this.selection.getReady());
      unspecifiedIds.addAll(additionalIds);
    }

    if (reloadModel) {
      this.model.loadMissing(this.refModel.isActive(), requestedIds, unspecifiedIds, context);
    }

    Set<CommitId> commits = new HashSet<>();
    // The new pager covers every commit the model now holds a node for.
    for (RefGraphNode node : this.model.getNodes()) {
      commits.add(node.getCommit());
    }

    LogPager newLoader = new LogPager(this.repo, this.treeModel, this.refModel, this.model, this.listeners, commits);
    // The selection is published together with its loader, so onViewportChanged never sees one
    // without the other.
    synchronized (this) {
      this.loader = newLoader;
      if (initialSelection != null) {
        this.selection = initialSelection;
      }
    }
    // The pager reload and any follow-up load happen later through EdtGuard.runLater.
    EdtGuard.runLater(new LoadCompletion(this));
  }

  public void addListener(ValueListener listener) {
    this.listeners.addListener(listener);
  }

  public void cancelLoad() {
    if (this.currentTask != null) {
      this.currentTask.cancel();
    }

  }

  /**
   * Starts the next load only when loader.isExhausted() is true and the selection is neither dirty
   * nor finished; before the first load both fields are null.
   */
  final synchronized void onViewportChanged() {
    if (this.selection == null) {
      Assert.isTrue(this.loader == null);
    } else {
      Assert.notNull(this.loader);
      if (this.loader.isExhausted()) {
        if (!this.selection.isDirty()) {
          if (!this.selection.isFinished()) {
            this.startLoad();
          }
        }
      }
    }
  }

  /**
   * Requires selection and loader to be set. Marking the selection finished first stops viewport
   * changes from starting a second task until the flag is cleared; the new task gets the previous
   * one and runs on the executor.
   */
  final void startLoad() {
    this.selection.setFinished(true);
    this.currentTask = new GraphLogTask(this.cache, this.selection, this.currentTask, this.model, this.loader, this.busyCounter, this.progress, this.logger);
    this.viewHost.execute(this.currentTask);
  }

  /**
   * Null refs give an empty set, which is immutable, so callers copy or addAll the result;
   * otherwise RefTipCollector turns the refs into commit ids.
   */
  @NotNull
  private static Set<CommitId> resolveRefs(Collection<RefGraphNode> refs, RepoGraphModel model) {
    if (refs == null) {
      return Collections.emptySet();
    }
    return (Set<CommitId>) model.query(new RefTipCollector(refs));
  }

  /**
   * HEAD is added when present. Tracked heads are added only for the log of a path below the root.
   */
  private static void collectRefs(Set<CommitId> output, RepoGraphModel model) {
    if (model.getHeadId() != null) {
      output.add(model.getHeadId());
    }

    if (!model.getRefDatabase().isRoot()) {
      for (RepoRefs link : model.getTrackedIds()) {
        output.add(link.getHead());
      }
    }
  }
}
