/*
 * Shows one project at a time in a main window. The constructor wires a working-tree model, change
 * list, pushable-commits panel, output view, status bar and task queue into a docking layout. They
 * are linked through a shared CompositeListener and two action parents taken from the change list.
 * setCurrentRepository switches the shown project and can offer to remove a project whose working
 * trees are unavailable; every close path goes through confirmClose. The frame is the task queue's
 * listener, keeping the change list busy from onStart to onEnd. It is also a file listener that
 * refreshes matching repositories while idle.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

/**
 * Project window.
 */
public final class ProjectFrame extends ViewFrame implements CommandBuilder, ProjectRegistry,
    ProgressListener, FileEventListener
{
    final ProjectRefresher logViewer;
    final CommitMessageComponent treeFilter;
    /**
     * UI settings of the shown project; addSelection adds a project's settings here and
     * removeSelection takes them out again.
     */
    private final CommitMessageHistory fileSelection = new CommitMessageHistory();
    private final RepositoryPredicate navigator;
    private final WindowMenus toolbarFactory;
    final NorteRexContext application;
    private final ProjectActionContext actionHandler;
    final RefreshingStatusBar statusLog;
    private final ChangeListView stashController;
    final OutputComponent outputView;
    final PushableCommitsPanel pushableCommits;
    final WorkingTreeModel projectModel;
    final ChangeListModel projectController;
    private final RepositoryActionContext popupMenus;
    final ProjectSessionTarget commandRouter;
    final DockingPanel layout;
    final ProgressReporter statusView;
    final ActionRegistry actions;
    final TaskContext treeLoader;
    private final FileChangeResolver selectionTracker;
    private final WindowTaskQueue loader;
    private final ProjectStateTracker pushableChecker;
    /**
     * Action parent created by the change list model; commands and the runner use it as their
     * parent.
     */
    final ActionParent primaryStore;
    /**
     * Second action parent from the change list model, which is also the window that dialogs,
     * prompts and getWindow use.
     */
    final ActionParent secondaryStore;
    final ProjectRefreshListener settingsStore;
    private final ClearSelectionAction focusGuard;
    private final RepositoryListener listener;
    /**
     * Same object as stashController, registered with the session under its Notifiable role in
     * onShow and removed in onDispose.
     */
    private final Notifiable windowState;
    /**
     * Shared by ProjectStateTracker, ChangeListModel, ChangeListView and FileChangeResolver, so
     * their events pass through one listener.
     */
    final CompositeListener eventBus = new CompositeListener();
    /**
     * Built once in the constructor; createMenuBar hands out this instance instead of building a
     * new one.
     */
    private final JMenuBar menuBar;

    ProjectFrame(NorteRexContext application)
    {
        // The window list comes from the application's window manager.
        super(application.getWindowManager().getWindows());

        this.application = application;

        SettingsManager session = application.getSession();
        Preferences preferences = session.getSettings();

        this.focusGuard = new ClearSelectionAction(this);

        // Created first because most parts built below take the model or its tree.
        this.projectModel = new WorkingTreeModel(preferences.getDateFormatSettings());

        ProgressDialogController progress = new ProgressDialogController();
        this.statusLog = new RefreshingStatusBar(progress, DateFormat.getDateTimeInstance());
        // The status bar and the progress reporter share one ProgressDialogController.
        this.statusView = new ProgressReporter(this.statusLog, progress);

        this.navigator = new RepositoryPredicate(this, application);

        this.layout = new DockingPanel(this, new FocusTracker(), new LayoutModel(), session.getSettings().getUiSettings().getLayouts());

        ToolBarBuilder outputBuilder = ToolBarBuilder.create("output", ToolButtonFactory.instanceWithoutText);
        this.outputView = new OutputComponent(outputBuilder);

        // Bound to fileSelection and to the tree's selection model.
        this.treeFilter = new CommitMessageComponent(this.fileSelection, this.projectModel.getTree().getSelectionModel());

        ToolBarBuilder filesBuilder = ToolBarBuilder.create("directories", ToolButtonFactory.instanceWithoutText);
        DirectoryTreeView directoryTree = new DirectoryTreeView(session.getProjects(), this.navigator);
        directoryTree.setToolBar(filesBuilder.addItem(directoryTree));
        DockablePanelModel directoriesModel = new DockablePanelModel("Directories", this.projectModel.getTree().getTreeScroll(),
                                                                new FocusGroup("directories", this.projectModel.getTree().getTree()), filesBuilder);

        ToolBarBuilder filesToolBar = ToolBarBuilder.create("files", ToolButtonFactory.instanceWithoutText);
        SearchBarPanel filesPanel = this.layout.createFileView("files", this.projectModel.getTree(),
                                                                  TreeUtils.createLayout(filesToolBar.getComponent(), this.projectModel.getTree()));

        this.settingsStore = application.getDialogFactory();

        // ProjectRefresher needs a parent before the action parents exist, so it gets this empty
        // holder, filled once secondaryStore is made.
        DeferredActionParent parentHolder = new DeferredActionParent();
        this.logViewer = new ProjectRefresher(this.statusLog, new ProjectSourceAdapter(this), parentHolder);
        // The queue runs its tasks through logViewer, so logViewer must be built first.
        this.loader = new WindowTaskQueue(this.logViewer);
        // Makes this frame the queue's listener, which is what drives onStart and onEnd.
        this.loader.addListener(this);
        this.statusView.attach(this.loader);
        this.pushableChecker = new ProjectStateTracker(this, this.eventBus, application.getProjectState(), application.getRepositoryManager());

        ToolBarBuilder pushableCommitsBuilder = ToolBarBuilder.create("pushableCommits", ToolButtonFactory.instanceWithoutText);
        this.pushableCommits = new PushableCommitsPanel(pushableCommitsBuilder, this.pushableChecker,
            preferences.getDateFormatSettings(), this.projectModel);
        // The change list needs the loader and the event bus, and both action parents below are
        // created from it, so this order is fixed.
        this.projectController = new ChangeListModel(this.projectModel, this.pushableCommits, this.layout.getHost(), this.loader, this.eventBus);

        this.projectController.addListener(new SelectionCountUpdater(this));
        this.pushableCommits.setSelectionSource(this.projectController);
        this.primaryStore = this.projectController.createActionParent(ActionScopes.DEFAULT.primary(this));
        this.secondaryStore = this.projectController.createActionParent(ActionScopes.DEFAULT.secondary(this));
        // From here on the holder given to logViewer refers to the secondary store.
        parentHolder.set(this.secondaryStore);
        this.treeLoader = new MonitorWrapper(this.secondaryStore);
        this.commandRouter = new ProjectSessionTarget(this.outputView, this.treeLoader, this.primaryStore, this.logViewer,
            this.loader, application, this.projectModel);

        // commandRouter fills two parameter slots of the context.
        this.actionHandler = new ProjectActionContext(application, this,
            this.fileSelection, this.commandRouter, this.logViewer, this.commandRouter);

        this.stashController = new ChangeListView(preferences.getDefaultViewSettings().getTextSettings(),
            preferences.getGlobalTextComponentSettings(), preferences.getComparePreviewSettings(),
            this.projectModel.getTree(), this.eventBus, application.getBuffer());
        this.stashController.setFactories(this.commandRouter.getProviderFactory(), this.actionHandler);

        this.windowState = this.stashController;

        this.toolbarFactory = new WindowMenus(session.getAccelerators(), session.getUiSettings(), this.projectController);

        this.selectionTracker = new FileChangeResolver(this.projectModel, application.getProjectState(), this.eventBus,
            this.settingsStore, application.getFileWatcher(), this.logViewer, this.actionHandler, this.commandRouter);
        // Drops on the tree go through the same FileChangeResolver that computes unavailable
        // working trees in setCurrentRepository.
        this.projectModel.setDropFilter(this.selectionTracker);

        ActionBinding toolbarContext = new ActionBinding(this.toolbarFactory.getActionMap(),
            application.getPreferences().getConfig());
        this.popupMenus = new AppServices(this);
        // Compare views open on the secondary store and use the compare settings from the action
        // settings.
        CompareLauncher compareLauncher = new CompareLauncher(this.actionHandler.openView(this.secondaryStore),
            session.getSettings().getActionSettings().getCompareSettings(), this.secondaryStore, this.commandRouter);
        this.actions = new ActionRegistry(this.popupMenus, this, this.projectController, this.statusView,
            application.getWindowManager(), toolbarContext, application, this.navigator, application.createCallbacks(),
            this.logViewer, this.outputView, this.projectModel, this.stashController, this.actionHandler,
            directoryTree, this.loader, this.selectionTracker, this.layout, compareLauncher, this.primaryStore);

        // Kept in menuBar for createMenuBar, which the base class calls later.
        this.menuBar = this.toolbarFactory.createMenuBar(this, application.getPreferences().getServices());
        // Paired with unregister in onDispose.
        this.toolbarFactory.register();
        this.toolbarFactory.installDirectoryToolbar(filesToolBar);
        this.toolbarFactory.installFileToolbar(outputBuilder);
        this.toolbarFactory.installPushableCommitsToolbar(this.stashController.getToolBarModel());
        this.projectModel.getTree().getTree().setPopupProvider(this.toolbarFactory.getRefreshingPopupProvider());
        this.projectModel.getTree().getTable().setPopupMenu(this.toolbarFactory.getPopupMenuProvider().getPopupMenu());
        this.pushableCommits.addCommitListener(this.toolbarFactory.getSecondaryPopupMenuProvider());

        ActionListener listener = this.createActionListener(this.actionHandler, this.popupMenus, compareLauncher);
        // The table's default action runs SmartOpenTask through EnterKeyListener.
        TableHelper.setDefaultAction(this.projectModel.getTree().getTable(), listener, null);

        PushableCommitsTask.start(this, this.settingsStore, this.loader, this.projectModel, application.getFileSystem());

        StatusSummaryController.install(this.pushableChecker, this.statusLog,
            this.projectController, this.actionHandler.getSettings2());
        // Paired with removeListener in onDispose; events reach onFileChanged.
        application.getFileWatcher().addListener(this);

        // Created here but only added to the session's projects in onShow, so events before the
        // window is shown are not seen.
        this.listener = new CurrentRepositoryListener(this);

        // No project is set yet, so the first title has no project-name prefix.
        this.updateTitle();

        this.initComponents();
        // The saved frame state is applied after initComponents has built the window.
        this.restoreState(preferences.getUiSettings().getFrameState());

        this.layout.setMainPanel(filesPanel, null);
        this.layout.addPanel(directoriesModel, 8, 0);
        this.layout.addPanel(this.treeFilter.getPanel(), 8, 1);
        this.layout.addPanel(this.outputView.getPanel(), 2, 0);
        this.layout.addPanel(this.stashController.getChangesTree(), 2, 1);
        this.layout.addPanel(this.pushableCommits.getPanel(), 2, 2);
        // Called only after the main panel and all five side panels are added.
        this.layout.loadLayout("main");
    }

    @Override
    protected JMenuBar createMenuBar()
    {
        if (!DebugSupport.isEnabled()) {
            MenuBuilder debugMenuBuilder = new MenuBuilder("Debug", false);
            debugMenuBuilder.addAction(new LogOpenRepositoriesAction(this.application.getRepositoryManager()));
            // The action disables itself unless the repository manager is a RepositoryPool.
            this.menuBar.add(debugMenuBuilder.getMenu());
        }

        return this.menuBar;
    }

    @Override
    protected JComponent createHeader()
    {
        JComponent component = this.toolbarFactory.getContentPanel();
        ToolBarBuilder.applyMacStyle(this, component);
        return component;
    }

    @Override
    protected JComponent createContent()
    {
        JComponent component = this.layout.getRootComponent();
        // On platforms that need it, the layout is wrapped in an opaque BorderLayout panel before
        // being placed.
        if (Platform.needsOpaqueContent()) {
            JPanel panel = new JPanel(new BorderLayout());
            panel.add(component, BorderLayout.CENTER);

            panel.setOpaque(true);

            component = panel;
        }

        TableLayoutBuilder builder = new TableLayoutBuilder();
        // One column taking the width; row 0 takes the height and row 1 keeps its size.
        builder.addColumnFill();
        builder.addRowStretchOnResize();
        builder.addRow();
        builder.add(component, 0, 0);
        // The status bar sits in row 1, below the content.
        builder.add(this.statusLog.getComponent(), 1, 0);
        return builder.getContainer();
    }

    public ProgressReporter getStatus()
    {
        return this.statusView;
    }

    public StatusSink getStatusSink()
    {
        return this.statusView;
    }

    public void onStart()
    {
        // Must run on the event thread and checks that the change list is not busy yet, so starts
        // and ends must alternate.
        ThreadUtil.assertEventThread();
        Assert.check(!this.projectController.isBusy());
        this.projectController.setBusy(true);
        this.statusView.reportMessage("Please wait");

        // Only the "output" panel name is passed to showWaitCursor; onEnd restores the cursor.
        this.layout.showWaitCursor(new String[] { "output" });
    }

    public void onEnd()
    {
        ThreadUtil.assertEventThread();
        // Undoes onStart in reverse order and requires the matching onStart to have set busy.
        Assert.check(this.projectController.isBusy());
        this.layout.restoreCursor();
        this.statusView.finish();
        this.projectController.setBusy(false);
    }

    /**
     * Gets currently selected project.
     *
     * @return  current project or {@code null} if no project is currently selected
     */
    public Project getCurrentProject()
    {
        return this.projectController.getCurrentProject();
    }

    public Project refresh()
    {
        Project project = this.projectController.refresh();
        // The change list must always return a project here.
        assert project != null;
        return project;
    }

    public List getProjects()
    {
        // Items are the roots selected in the tree; onFileChanged casts them to RepositoryRoot.
        return this.projectModel.selectedFiles();
    }

    public GitContext getContext3()
    {
        // Built from both action parents, primary first.
        return this.application.createContext(this.primaryStore, this.secondaryStore);
    }

    /**
     * A new GitRunner on every call, with the primary store as parent of its prompts.
     */
    public GitRunner getRunner()
    {
        return this.application.createGitRunner(this.primaryStore);
    }

    /**
     * Closes the current project after the same confirmation as closing the window; the window
     * stays open without a project.
     */
    public void closeProject()
    {
        // When confirmed, setCurrentRepository with null only closes the sub frames of the current
        // project.
        if (this.confirmClose(false)) {
            this.setCurrentRepository(null, false);
        }
    }

    public ActionParent getSecondaryStore()
    {
        assert this.secondaryStore != null;
        return this.secondaryStore;
    }

    /* FileEventListener */
    public void onFileUpdated(File file)
    {
    }

    public void onFileChanged(File file, boolean listFiles, boolean dirModified)
    {
        // Ignored while the queue is running tasks.
        if (!this.loader.isIdle()) {
            return;
        }

        for (Object o : this.getProjects()) {
            RepositoryRoot state = (RepositoryRoot) o;
            for (Object o2 : state.getChildren()) {
                RepositoryNode node = (RepositoryNode) o2;
                // Only a child whose root equals the changed file matches; that repository is
                // refreshed from its root at infinite depth.
                if (node.getRoot().equals(file)) {
                    this.logViewer.refreshRevision(node.getRepository(), node.resolvePath(RepoPath.ROOT),
                        Depth.INFINITY);
                }
            }
        }
    }

    @Override
    protected void onShow()
    {
        super.onShow();

        // Added here and removed in onDispose in reverse order.
        this.getRepositoryState().getProjects().addListener(this.listener);
        this.getRepositoryState().addListener(this.windowState);
    }

    @Override
    protected void onDispose()
    {
        this.getRepositoryState().removeListener(this.windowState);
        this.getRepositoryState().getProjects().removeListener(this.listener);

        // Closes the sub frames of the current project before any component is disposed.
        this.setCurrentRepository(null, false);
        this.application.getFileWatcher().removeListener(this);
        this.projectModel.dispose();
        this.loader.dispose();
        this.layout.dispose();
        this.actionHandler.getModelCache().clear();
        this.pushableChecker.dispose();
        this.stashController.dispose();
        this.toolbarFactory.unregister();
        // Refreshing stops only after the queue, layout and views are disposed.
        this.logViewer.shutdown();
        this.statusLog.stopAnimation();

        super.onDispose();
    }

    @Override
    protected Dimension getDefaultSize()
    {
        Dimension preferredSize = this.getPreferredSize();
        /* default width should not be larger than 75% of the screen */
        Rectangle maximumWindowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // Integer math multiplies before dividing, so a maximum width of 1366 gives 4098 / 4 =
        // 1024 and a height of 738 gives 2214 / 4 = 553.
        return ClipboardUtils.limit(preferredSize, new Dimension(3 * maximumWindowBounds.width / 4,
                                                                 3 * maximumWindowBounds.height / 4));
    }

    @Override
    public boolean canClose(boolean quitting)
    {
        // confirmClose runs first, and when the user declines, the base check is not asked at all.
        return this.confirmClose(quitting) && super.canClose(quitting);
    }

    public NorteRexContext getApplication()
    {
        return this.application;
    }

    /**
     * The parent that dialogs of this window's actions are shown in front of.
     */
    public ParentWindow getWindow()
    {
        return this.secondaryStore;
    }

    public ActionParent getPrimaryStore()
    {
        return this.primaryStore;
    }

    public ProjectHandler getNavigator()
    {
        return this.navigator;
    }

    public RepositoryActionContext getPopupMenus()
    {
        return this.popupMenus;
    }

    public SetFilter getSelectionTracker()
    {
        return this.selectionTracker;
    }

    public boolean isIdle()
    {
        return this.loader.isIdle();
    }

    public void setCurrentRepository(Project project, boolean doAssignCurrent)
    {
        ThreadUtil.assertEventThread();

        // Sub frames of the previous project are closed before anything else changes.
        if (this.getCurrentProject() != null) {
            this.focusGuard.closeSubFrames();
        }
        // A null project stops after closing sub frames, which is how closeProject and onDispose
        // use this method.
        if (project == null) {
            return;
        }
        // Recorded as the last project before any UI changes.
        this.getRepositoryState().getProjects().setLastProject(project);

        this.addSelection(project.getUi());

        RepositoryList record =
            new RepositoryList(project, this.projectModel.getTree(),
                this.application.getRepositoryManager(), this.getContext3().getConfigStore(),
                new ResultSupplier(this));
        this.projectModel.setSelectedNode(record);
        this.projectModel.getTree().getTree().requestFocusInWindow();
        this.projectModel.addListener(project.getFileFilter());
        // The resulting set is what confirmRemoval treats as the project's unavailable working
        // trees.
        Set selPaths = this.selectionTracker.filter(Collections.emptySet());

        // switchProject asserts that exactly one of old and new is non-null, so no project may be
        // current at this point.
        this.switchProject(project);

        this.outputView.clear();
        this.pushableCommits.refresh();
        this.treeFilter.update();

        // Only with doAssignCurrent is removal offered, with the project's count of root paths
        // passed as the second argument.
        if (doAssignCurrent && this.confirmRemoval(selPaths, project.getSettings().getRootPaths().getPaths().size())) {
            // Sub frames must close before the project is removed from the session.
            Assert.check(this.focusGuard.closeSubFrames());
            this.application.getSession().getProjects().removeProject(project);
        }
    }

    public void showPanel(ActionId action)
    {
        assert action != null;
        this.toolbarFactory.runAction(action);
    }

    public OutputSink createRunner(LineFilter command)
    {
        return this.outputView.createRunner(command);
    }

    final SettingsManager getRepositoryState()
    {
        SettingsManager session = this.application.getSession();
        assert session != null;
        return session;
    }

    /**
     * With size the number of unavailable trees and additional the number of roots: 0 and 0 asks
     * to remove a project without working trees, and 0 and 2 returns false silently. 2 and 2 asks
     * to remove with the plural text, and 1 and 3 only shows a message naming that tree and
     * returns false.
     */
    private boolean confirmRemoval(Set errors, int additional)
    {
        assert errors != null;
        String title = "Project Opening";

        int size = errors.size();
        if (size == 0) {
            if (additional == 0) {
                return Dialogs.askYesNo(title,
                    "Do you want to remove this project?",
                    "This project has no assigned working tree. If you want to provide a new location, " +
                        "click " + Resources.getButtonLabel() + " and use " + this.localize(ActionIds.projectOpenWorkingTree) + ".",
                    "Remove Project", true, this.secondaryStore);
            }
            return false;
        }

        // The tree is named only when exactly one is unavailable; otherwise the texts switch to
        // plural wording.
        String tree = size == 1
            ? ((RepositoryRoot) errors.iterator().next()).getRoot().getAbsolutePath()
            : null;

        if (size == additional) {
            return Dialogs.askYesNo(title, "Do you want to remove this project?",
                tree != null
                    ? "The working tree '" + tree + "' is not available. To provide the new location, use " +
                    this.localize(ActionIds.projectOpenWorkingTree) + " and " + this.localize(ActionIds.projectRemoveWorkingTree) + "."
                    : "No working tree assigned to this project is available. To provide the new locations, use " +
                    this.localize(ActionIds.projectOpenWorkingTree) + " and " + this.localize(ActionIds.projectRemoveWorkingTree) + ".",
                "Remove Project", true, this.secondaryStore);
        }

        Dialogs.showMessageDefault(title, tree != null ? "The working tree '" + tree + "' is not available."
            : size + " working trees assigned to the project are not available.",
            tree != null
                ? "To provide the new location, use " + this.localize(ActionIds.projectOpenWorkingTree)
                + " and " + this.localize(ActionIds.projectRemoveWorkingTree) + "."
                : "To provide the new locations, use " + this.localize(ActionIds.projectOpenWorkingTree) + " and " +
                this.localize(ActionIds.projectRemoveWorkingTree) + ".", this.secondaryStore);
        return false;
    }

    /**
     * Localizes a smart git action.
     *
     * @param actionId  action ID
     * @return  localized action
     */
    private String localize(ActionId actionId)
    {
        return this.application.getPreferences().getFormatter().describe(actionId);
    }

    private boolean confirmClose(boolean quitting)
    {
        // With no project open, closing needs no confirmation.
        if (this.getCurrentProject() == null) {
            return true;
        }

        String title = quitting ? "Exit" : "Close";
        // When isIdle() is true, only the optional unpushed-commits warning can stop closing.
        // Otherwise the user must confirm that background processes will be aborted.
        if (this.isIdle()) {
            GlobalProjectSettings settings = this.getRepositoryState().getSettings().getProjectSettings();
            if (settings.isShowWarningUpushedChanges() && this.pushableChecker.hasUnsettledEntries(this.projectModel.getSelectedPaths())) {

                if (!Dialogs.askYesNoWithOption(title,
                    "Are you sure to close this project without having pushed commits?",
                      "You have pushable commits. Maybe you want to push them before closing this project.",
                    title + " Now", false, this.secondaryStore,
                      new DontRemindOption(this, settings))) {

                    // Declining the warning keeps the project open.
                    return false;
                }
            }

            return true;
        }
        // The title word is reused, so quitting asks "Do you really want to exit now?".
        return Dialogs.askYesNo(title, "Do you really want to " + title.toLowerCase() + " now?",
            "Currently running background processes will be aborted!",
            title, true, this.secondaryStore);
    }

    private void switchProject(Project project)
    {
        Project oldProject = this.getCurrentProject();
        // Either a project is opened while none is current, or the current one is cleared to null.
        Assert.check((oldProject != null) ^ (project != null));

        this.projectController.setProject(project);
        this.updateTitle();
        if (project == null) {
            // When clearing, the session update is done for the project that was just closed.
            project = (Project) Assert.checkNotNull(oldProject);
        }
        this.getRepositoryState().getProjects().update(project);
    }

    /**
     * Builds "Name - Product Version" followed by either the beta expiry date or the licence info.
     * Setting the system property norterex.hideBetaExpirationDate to true drops the beta date.
     */
    final void updateTitle()
    {
        StringBuilder builder = new StringBuilder();

        Project project = this.getCurrentProject();
        if (project != null) {
            builder.append(project.getName()).append(" - ");
        }

        builder.append(NorteRexVersion.getInstance().getName()).append(" ").append(NorteRexVersion.getInstance().getVersion());

        boolean beta = this.application.getArguments().getLicenseInfo().isDemo();

        // The licence expiry date comes from the session's list settings.
        Date licenseExpDate = this.getRepositoryState().getSettings().getListSettings().getExpiry();
        Date betaExpDate = Boolean.getBoolean("norterex.hideBetaExpirationDate")
            ? null : NorteRexVersion.getInstance().getBetaExpirationDate();

        if (beta && licenseExpDate != null && betaExpDate != null && licenseExpDate.getTime() < betaExpDate.getTime()) {
            betaExpDate = null; // suppress beta expiration if licence expires earlier
        }

        // Exactly one suffix is appended: the beta date when it is still set, otherwise whatever
        // appendEvaluationInfo adds from the licence info.
        if (betaExpDate != null) {
            builder.append(" (expires on ")
                .append(this.getRepositoryState().getSettings().getDateFormatSettings().getDateFormat().format(betaExpDate))
                .append(")");
        } else {
            EvaluationLicense.appendEvaluationInfo(this.application.getArguments().getLicenseInfo(),
                this.getRepositoryState().getSettings().getListSettings(), builder);
        }

        this.setTitle(builder.toString());
    }

    private void addSelection(ProjectUiSettings newSelection)
    {
        assert newSelection != null;

        // Mirrored step for step by removeSelection.
        this.projectModel.getSelectionSync().applyTo(newSelection.getFileTable());
        this.projectModel.getTree().setFilter(newSelection.getFilterConfiguration());
        this.fileSelection.add(newSelection);
    }

    /**
     * Lets ClearSelectionAction undo a project's UI settings.
     */
    static void removeProjectUi(ProjectFrame frame, ProjectUiSettings settings)
    {
        frame.removeSelection(settings);
    }

    /**
     * Lets ClearSelectionAction switch the frame to no project.
     */
    static void setCurrentProject(ProjectFrame frame, Project project)
    {
        frame.switchProject(project);
    }

    private void removeSelection(ProjectUiSettings oldSelection)
    {
        assert oldSelection != null;

        this.projectModel.getSelectionSync().removeFrom(oldSelection.getFileTable());
        this.fileSelection.remove(oldSelection);
    }

    private ActionListener createActionListener(ProjectActionContext context,
                                                RepositoryActionContext repositoryContext,
                                                CompareLauncher compareLauncher)
    {
        // Lists, trees and prompts of the open task use the secondary store as parent.
        SmartOpenTask handler = new SmartOpenTask(this.projectController, context.getListView(this.secondaryStore),
            context.getTreeView(this.secondaryStore), context, compareLauncher, repositoryContext);

        return new EnterKeyListener(this, handler);
    }
}
