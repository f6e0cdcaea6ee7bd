/*
 * Assembles and runs the repository log window: a commit table with a graph toolbar, with message,
 * details, changed-files, output and compare panels docked around it. The constructor wires these
 * in a fixed order, because later parts take earlier ones as arguments, then registers listeners
 * and loads the default layout. Commit-table selection flows through setSelection, which shows one
 * commit, compares two, or clears the panels. Background work is bracketed by onStart and onEnd,
 * which toggle the selection model's busy flag. onDispose tears the pieces down in a set order.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

public final class LogWindow extends ViewFrame implements ReloadableView, ActivityListener,
                                                          RepositoryActionContext, ProgressListener {

  /**
   * This is read once from a JVM system property. When true, the commits title also shows the
   * entry count.
   */
  private static final boolean showCommitCount = Boolean.getBoolean("norterex.log.display-commit.count");
  private final WindowTaskQueue commitStatusModel;
  @NotNull
  private final ServiceLocator settings;
  final CommitListPanel commitTable;
  private final HistoryController logModel;
  @NotNull
  private final LogActions menuHandler;
  private final RefreshOperation commitView;
  private final CommitDetailsPanel messagePanel;
  private final CommitDetailPanel detailsPanel;
  private final FileListModel comparePanel;
  private final SelectionModel jobRunner;
  private final DockingPanel layout;
  private final FileListPanel changedFiles;
  private final RepositoryWatch keyBindings;

  @NotNull
  private final RootedFileLocator repository;

  @NotNull
  private final ParentWindow context4;
  private final TaskContext uiContext;
  private final SearchBarPanel statusLine;
  private final BranchSelectionModel graphPanel;
  private final RepoPath directory;
  /**
   * Holds a copy of the last applied selection, which setSelection compares against to skip
   * repeated identical events.
   */
  private final List selectedCommits;
  private final FocusTracker activeView;
  private final ProgressReporter progressDisplay;
  @NotNull
  private final EntryKind repositoryConfig;

  public LogWindow(@NotNull RepoPath directory, @NotNull EntryKind entry, @NotNull RepoGraphModel alreadyFetched,
                   @NotNull CommitActionContext commitActionContext,
                   @NotNull ServiceLocator settings, @NotNull ParentWindow context4) {
    super(settings.getWindowManager().getWindows());
    this.repositoryConfig = entry;

    // Built before any field is assigned, so its constructor sees this window with every field
    // still null. The instance is not stored.
    new LogWindowPart(this);

    final DateFormatSettings dialogs = settings.getDialogs();

    this.commitStatusModel = new WindowTaskQueue(null);
    final ComponentGroup componentModel = new ComponentGroup();
    final ProgressDialogController progress = new ProgressDialogController();
    final SimpleStatusBar statusBar = new SimpleStatusBar(progress);
    this.progressDisplay = new ProgressReporter(statusBar, progress);

    this.directory = directory;
    this.settings = settings;
    this.repository = alreadyFetched.getRepository().getRepo();
    // True when the head has at least one SVN remote. The value goes to both the commit table and
    // the log actions.
    final boolean hasRefs = alreadyFetched.getHead().getSvnRemotes().size() > 0;

    // The settings object doubles as the commit view factory.
    final CommitViewFactory repositories = settings;
    final CommitSelectionView refSelection = repositories.createView(this.repository);
    this.commitTable = new CommitListPanel(dialogs, refSelection.getModel(), repositories.getViewModel(),
                                             hasRefs, alreadyFetched.isMergeEnabled());

    final ToolBarBuilder toolbarBuilder2 = ToolBarBuilder.create("output", ToolButtonFactory.instanceWithoutText);
    final OutputComponent outputModel = new OutputComponent(toolbarBuilder2);

    // The wrapped parent window becomes the UI task context. The field context4 is assigned later
    // from the selection model, not from this parameter.
    this.uiContext = new MonitorWrapper(context4);
    this.commitView = new RefreshOperation(this.commitStatusModel, settings.getRepositoryFactory(),
                                           this.uiContext, settings.getDefaultParentWindow(), settings.getExecutor(), this, outputModel);
    this.changedFiles = new FileListPanel(this.repository, settings.getRepositoryManager(), this.uiContext,
                                          settings.getFileSystem());

    this.activeView = new FocusTracker();
    // The selection model needs the commit table and the files table, so it can only be built
    // after both panels exist.
    this.jobRunner = new SelectionModel(this, this.activeView, this.commitTable, this.changedFiles.getTable(),
                                          this.repository);

    // From here on, collaborators receive this field as their parent window, not the constructor's
    // parameter of the same name.
    this.context4 = this.jobRunner.createActionParent(ActionScopes.DEFAULT.secondary(this));

    final RefFilterModel refs = new RefFilterModel(refSelection);
    this.logModel = new HistoryController(alreadyFetched, this.commitTable, new GraphLayoutEngine(), refs,
                                         settings.getFileSystem(), commitView, this.repository, this, this.context4);

    this.graphPanel = new BranchSelectionModel(this.commitTable, this.logModel, refs, refSelection);

    this.selectedCommits = new ArrayList<>();

    final ToolBarBuilder toolbarBuilder = ToolBarBuilder.create("graph", ToolButtonFactory.instanceWithoutText);

    SwitchRootAction switchRootAction = new SwitchRootAction(new BranchMenuBuilder(this.graphPanel,settings.getBranchOptions(), this.context4));
    // The component exists only after addItem, so it is handed back to the action afterwards.
    final JComponent item = toolbarBuilder.addItem(switchRootAction);
    switchRootAction.setComponent(item);

    final LayoutModel layoutModel = new LayoutModel();
    this.statusLine = SearchBarPanel.create("graph", LogStrings.getCommitsLabel(), toolbarBuilder.getComponent(),
                                                this.commitTable.getScrollPane(), Collections.singleton(this.commitTable.getComponent()),
                                                Collections.emptySet(), layoutModel, this.activeView);

    final CommitFileIndex commitFileIndexOld = new CommitFileIndex(this.logModel);
    this.detailsPanel = new CommitDetailPanel(this.commitTable, this.graphPanel, commitFileIndexOld,
                                                  dialogs, settings.getTimeSource(), this.context4);
    this.messagePanel = new CommitDetailsPanel();

    final FocusGroup detailsGroup = new FocusGroup("details", Collections.singleton(this.detailsPanel.getScrollPane()),
                                                   Collections.singleton(this.detailsPanel.getContentView()));
    final FocusGroup messageGroup = new FocusGroup("message", Collections.singleton(this.messagePanel.getPanel()),
                                                   Collections.singleton(this.messagePanel.getTextArea()));

    // The table gets three listeners. Model changes refresh the status title. Selection changes
    // call setSelection with restore false. Model changes also re-apply the selection with restore
    // true while a cursor item exists.
    this.commitTable.addTableModelListener(new StatusUpdateListener(this));
    this.commitTable.addListSelectionListener2(new CommitSelectionListener(this));
    this.commitTable.addTableModelListener(new SelectionReloadListener(this));

    this.comparePanel = new FileListModel(this.jobRunner, settings.getTaskRunner(), settings.getCredentials(),
                                          settings, this.commitView, this.changedFiles.getTable(), this.repository,
                                          settings.getBuffer());

    this.layout = new DockingPanel(this, this.activeView, layoutModel,
                                   settings.getLayoutStore());

    // LogActions receives this window in several roles and needs every panel it drives, so it is
    // built last. init and the toolbar fills must run before the toolbars and menus are used.
    this.menuHandler = new LogActions(this.jobRunner, this, this.comparePanel, this.layout,
                                        switchRootAction, settings,
                                        this.commitStatusModel, this.commitTable, commitActionContext, settings,
                                        this.commitView, this, this, this.logModel, this.graphPanel, hasRefs,
                                        getFrameGroup(), outputModel);
    this.menuHandler.init();
    this.menuHandler.setCompareActions(this.comparePanel.getToolBarModel());
    this.menuHandler.fillGraphToolBar(toolbarBuilder);
    this.menuHandler.fillOutputToolBar(toolbarBuilder2);

    // Both the selection source and the popup menu come from the actions, so they can only be set
    // once the actions exist.
    this.commitTable.setSelectionSource(this.menuHandler.getSelectionSource());
    this.commitTable.setPopupHolder(new PopupMenuHolder(this.menuHandler.createCommitTablePopupMenu()));

    this.changedFiles.onCommitSelected(this.menuHandler);

    componentModel.addComponents(this);
    statusBar.install(this);
    // This window gets start and stop callbacks from the task queue, and the progress reporter
    // attaches to the same queue.
    this.commitStatusModel.addListener(this);
    this.progressDisplay.attach(this.commitStatusModel);
    final ListenerRegistry config = settings.getConfig();
    config.addListener(this.comparePanel);
    // Example: a root folder named proj whose ref database displays as main gives the title "proj
    // - Log for main".
    setTitle(getRepositoryDisplayName() + " - Log for " + alreadyFetched.getRefDatabase().toDisplayString());

    // The watch is unregistered in onDispose.
    this.keyBindings = RepositoryWatch.create(this.repository, this, this, this.commitStatusModel, settings.getFileWatcher());

    // setup layout
    this.layout.setMainPanel(this.statusLine, this.commitTable.getComponent());
    // Every panel is registered under its id before loadLayout("default") arranges them.
    this.layout.addPanel(new DockablePanelModel(LogStrings.getMessageLabel(), this.messagePanel.getPanel(), messageGroup, null), "message", 4, 0);
    this.layout.addPanel(new DockablePanelModel(LogStrings.getDetailsLabel(), this.detailsPanel.getScrollPane(), detailsGroup, null), "details", 4, 0);
    this.layout.addPanel(this.changedFiles.getFilesPanel(), "files", 2, 0);
    this.layout.addPanel(outputModel.getPanel(), "output", 2, 0);
    this.layout.addPanel(this.comparePanel.getChangesTree(), "compare", 2, 2);
    this.layout.loadLayout("default");
  }

  @NotNull
  public TaskContext getSettings() {
    return this.uiContext;
  }

  @NotNull
  @Override
  protected JComponent createContent() {
    final JComponent content = this.layout.getRootComponent();
    return content;
  }

  @NotNull
  @Override
  protected JMenuBar createMenuBar() {
    return this.menuHandler.createMenuBar(this);
  }

  @Override
  protected JComponent createHeader() {
    return null;
  }

  @Override
  public void refresh() {
    // A refresh runs a reset task through the refresh operation rather than reloading the history
    // model directly.
    this.commitView.execute(new ResetWorkTreeTask(this.logModel,
                                                    this.commitView, this.uiContext));
  }

  @NotNull
  @Override
  public CommandAcceptor getRepository() {
    // Repository commands go through the refresh operation, which also serves as the command
    // acceptor.
    return this.commitView;
  }

  @NotNull
  @Override
  public ParentWindow getParentWindow() {
    return this.context4;
  }

  /**
   * getReporter and getCancelState return the same progress reporter under two types.
   */
  public StatusSink getReporter() {
    return this.progressDisplay;
  }

  public ProgressReporter getCancelState() {
    return this.progressDisplay;
  }

  @Override
  public void onStart() {
    // Must run on the event thread. Starts and ends must alternate, as the busy-flag assertions
    // check.
    EdtGuard.assertEdt();

    // A second start before onEnd fails this assertion.
    Assert.isTrue(!this.jobRunner.isBusy());
    this.jobRunner.setBusy(true);
    this.progressDisplay.reportMessage("Please wait");
    this.layout.showWaitCursor("output");
  }

  @Override
  public void onEnd() {
    EdtGuard.assertEdt();

    Assert.isTrue(this.jobRunner.isBusy());
    // Undoes the steps of onStart, clearing the busy flag last so the model stays busy until the
    // cursor and progress are reset.
    this.layout.restoreCursor();
    this.progressDisplay.finish();
    this.jobRunner.setBusy(false);
  }

  @Override
  public void onStart2() {
    // onStart2 and onStop both rebuild the commits title, so the loading marker appears and
    // disappears with queue activity.
    this.updateStatusLine();
  }

  @Override
  public void onStop() {
    this.updateStatusLine();
  }

  @Override
  protected void onShow() {
    super.onShow();
    // The branch model is refreshed each time the window is shown, not only on first display.
    this.graphPanel.refresh();
  }

  @Override
  protected void onDispose() {
    // Teardown runs in this order: stop loading, stop watching files, cancel pending diff work,
    // then detach and dispose the compare panel and the actions.
    this.logModel.cancelLoad();
    this.keyBindings.unregister();
    this.changedFiles.refresh();
    this.settings.getConfig().removeListener(this.comparePanel);
    this.comparePanel.dispose();
    this.menuHandler.dispose();
    super.onDispose();
    // Waiting for the queue to go idle before removing this listener keeps start and end callbacks
    // paired for tasks still running.
    this.commitStatusModel.waitIdle();
    this.commitStatusModel.removeListener(this);
    this.layout.dispose();
  }

  public EntryKind getRepositoryConfig() {
    return this.repositoryConfig;
  }

  public boolean isGraphActive() {
    // The graph view is active when the focus tracker's current name equals the graph constant.
    return LogWindow.GRAPH_NAME.equals(this.activeView.getCurrentName());
  }

  public boolean isFilesActive() {
    return LogWindow.FILES.equals(this.activeView.getCurrentName());
  }

  public HistoryController getLogModel() {
    return this.logModel;
  }

  public RepoEntry createContext() {
    return new RepoEntry(this.repository, this.directory);
  }

  final void updateStatusLine() {
    // Examples: busy with counting off gives "label (Loading)"; busy with counting on and 12 rows
    // gives "label (Loading, 12 entries)"; idle with counting off gives the bare label. The
    // Loading word is localized.
    final StringBuilder title = new StringBuilder();
    title.append(LogStrings.getCommitsLabel());
    if (this.logModel.isBusy() || showCommitCount) {
      title.append(" (");
      if (this.logModel.isBusy()) {
        title.append(CommonTexts.localize("Loading"));
      }
      if (showCommitCount) {
        if (this.logModel.isBusy()) {
          title.append(", ");
        }
        title.append(String.valueOf(this.commitTable.getItems().size()));
        title.append(" entries");
      }
      title.append(")");
    }
    this.statusLine.setTitle(title.toString());
  }

  /**
   * restore is true after a table model change. Then the panels are refilled even if the entries
   * equal the stored selection.
   */
  void setSelection(final List entries, final boolean restore) {
    // An identical list from a plain selection event is ignored, so the same diff is not scheduled
    // again.
    if (entries.equals(this.selectedCommits) && !restore) return;
    // The stored copy is updated before dispatch, so it changes even when the cases below fall
    // through to selectNone.
    this.selectedCommits.clear();
    this.selectedCommits.addAll(entries);
    // One entry shows that commit and two entries show a comparison. Zero, three or more entries,
    // or a case that returns false, clears the panels.
    if (entries.size() == 1 && selectSingle((RefLabelIcon) entries.get(0), restore)) {
      return;
    }
    if (entries.size() == 2 && selectPair(entries, restore)) {
      return;
    }
    selectNone(restore);
  }

  private boolean selectSingle(final RefLabelIcon source, final boolean restore) {
    // A row with no commit returns false, so the caller clears the panels instead.
    final CommitInfo commit = source.getRef();
    if (commit == null) return false;
    this.detailsPanel.setCommit(source, restore);
    this.messagePanel.setCommit(source, restore);
    // The diff is built from the commit's parents, first parent and id, with the commit's tree as
    // the path.
    this.changedFiles.showDiff(new MergeSelection(commit.getParents(),
                                                    commit.getFirstParent(), commit.getCommitId()), commit.getTree());
    return true;
  }

  private boolean selectPair(final List entries, final boolean restore) {
    final RefLabelIcon icon1 = (RefLabelIcon) entries.get(0);
    final RefLabelIcon icon2 = (RefLabelIcon) entries.get(1);
    // The same row object selected twice is handled as a single selection.
    if (icon1 == icon2) return selectSingle(icon1, restore);
    // The lower row index gives older and the higher gives newer. For example, rows 3 and 7 make
    // row 3 older. Equal rows take icon2 as older.
    final CommitInfo older = (icon1.getRow() < icon2.getRow()) ? icon1.getRef() : icon2.getRef();
    final CommitInfo newer = (icon1.getRow() < icon2.getRow()) ? icon2.getRef() : icon1.getRef();
    if (newer == null || older == null) return false;
    // old holds the newer commit's id and noo holds the older one's. The merge selection below
    // uses old as both sole parent and first parent, and noo as the commit side.
    final CommitId old = newer.getCommitId();
    final CommitId noo = older.getCommitId();
    // Two distinct rows must carry distinct commit ids, or this assertion fails.
    Assert.isTrue(!old.equals(noo));
    // For a pair, the details and message panels are blanked. Only the files panel shows the
    // comparison, over the window's directory.
    this.detailsPanel.setCommit(null, restore);
    this.messagePanel.setCommit(null, restore);
    final MergeSelection leftSelection = new MergeSelection(Collections.singletonList(old), old, noo);
    this.changedFiles.showDiff(leftSelection, this.directory);
    return true;
  }

  private void selectNone(final boolean restore) {
    this.detailsPanel.setCommit(null, restore);
    this.messagePanel.setCommit(null, restore);
    this.changedFiles.clear();
  }

  /**
   * Uses the root folder name unless another open root has the same name, for example /a/proj and
   * /b/proj. In that case the shortened full path is used.
   */
  @NotNull
  private String getRepositoryDisplayName() {
    final PathShortener lookup = PathShortener.getInstance();
    final Set<File> dirs = this.settings.getOpenRoots();
    final File repo = this.repository.getRoot();
    final String shortName = repo.getName();
    for (final File file : dirs) {
      // The repository's own root is skipped so it never matches itself.
      if (file.equals(repo)) continue;
      // another open repository has the same folder name, so use the shortened path instead
      if (Comparisons.equal(shortName, file.getName())) {
        // A null shortened path fails here rather than being returned as the title.
        return Assert.notNull(lookup.shorten(repo.getAbsolutePath()));
      }
    }
    return shortName;
  }

  /**
   * isGraphActive and isFilesActive compare these with the tracker's current name. They match the
   * "graph" and "files" group names used for the commit and files panels.
   */
  private static final String GRAPH_NAME = "graph";
  private static final String FILES = "files";
}
