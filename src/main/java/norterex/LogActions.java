/*
 * Declares the ids of the log window's actions and, in a static block, gives most of them labels,
 * descriptions, shortcuts and icons in one ActionMap shared by every instance. The same block also
 * lays out the menu bar once. Each instance then binds a handler object for one log window to each
 * id through register. The menu bar, popup and toolbar methods list ids and resolve them against
 * this instance's getActions(). Static fields run in textual order, so the ids, the map and the
 * context must stay declared above the static block that uses them.
 */
package norterex;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

final class LogActions extends ActionSet {
    /**
     * Ids are grouped by the menu or window area they serve; the same id object is used for
     * metadata, for handler binding and in menu layouts.
     */
    private static final ActionId refresh = ActionId.of("refresh");
    private static final ActionId selectBranch = ActionId.of("select-branch");
    private static final ActionId openWorkingTree = ActionId.of("openWorkingTree");
    private static final ActionId copyMessage = ActionId.of("copyMessage");
    private static final ActionId copyName = ActionId.of("copyName");
    private static final ActionId copyRelativePath = ActionId.of("copyRelativePath");
    private static final ActionId copySha = ActionId.of("copySha");
    private static final ActionId gotoChildrenCommit = ActionId.of("gotoChildrenCommit");
    private static final ActionId gotoParentsCommit = ActionId.of("gotoParentsCommit");

    private static final ActionId previewIgnoreCaseChange = ActionId.of("previewIgnoreCaseChange");
    private static final ActionId previewIgnoreWhitespaces = ActionId.of("previewIgnoreWhitespaces");
    private static final ActionId previewNext = ActionId.of("previewNext");
    private static final ActionId previewPrevious = ActionId.of("previewPrevious");
    private static final ActionId previewSettings = ActionId.of("previewSettings");

    private static final ActionId compare = ActionId.of("compare");
    private static final ActionId compareWithWorkingTree = ActionId.of("compareWithWorkingTree");
    private static final ActionId saveAs = ActionId.of("saveAs");
    private static final ActionId loadAllRoots = ActionId.of("loadAllRoots");
    private static final ActionId viewResetLayout = ActionId.of("viewResetLayout");
    private static final ActionId viewTableColumns = ActionId.of("viewTableColumns");
    private static final ActionId viewBranchColoring = ActionId.of("viewBranchColoring");
    private static final ActionId viewMergableColoring = ActionId.of("viewMergableColoring");
    private static final ActionId windowCommits = ActionId.of("windowCommits");
    private static final ActionId windowDetails = ActionId.of("windowDetails");
    private static final ActionId windowFiles = ActionId.of("windowFiles");
    private static final ActionId windowMessage = ActionId.of("windowMessage");
    private static final ActionId windowOutput = ActionId.of("windowOutput");
    private static final ActionId windowPreview = ActionId.of("windowPreview");

    private static final ActionId checkout = ActionId.of("checkout");
    private static final ActionId addTag = ActionId.of("add-tag");
    private static final ActionId addBranch = ActionId.of("add-branch");
    private static final ActionId deleteTagBranch = ActionId.of("delete-tag-branch");
    private static final ActionId merge = ActionId.of("merge");
    private static final ActionId cherryPick = ActionId.of("cherry-pick");
    private static final ActionId revertMerge = ActionId.of("revert-merge");
    private static final ActionId rebaseToHead = ActionId.of("rebaseToHead");
    private static final ActionId rebaseHeadTo = ActionId.of("rebaseHeadTo");
    private static final ActionId clearOutput = ActionId.of("clear-output");
    private static final ActionId windowMaximizeRestore = ActionId.of("windowMaximizeRestore");

    /**
     * One context and one map are shared by all instances and passed to ActionSet in every
     * constructor call.
     */
    private static final ActionContext actionContext = new ActionContext();
    private static final ActionMap actionMap = new ActionMap();
    /**
     * Built at the end of the static block from id layouts only; createMenuBar and
     * createRepositoryMenu reuse this single layout.
     */
    private static final MenuBarSettings menuBar;

    static {
        // The frame entries are added first. The log-specific ids below are added
        // to the same map after them.
        ManagedFrame.register(actionMap);
        // F5 with no modifier (0) triggers refresh.
        actionMap.add(refresh, "Refresh", "Refresh the log view.")
                .setShortcut(KeyEvent.VK_F5, 0)
                .setIcon(PreviewIcons.getRefreshIcon());
        // ShortcutModifiers.primaryMask is the platform-chosen modifier, so the same code gives
        // one shortcut for every platform.
        actionMap.add(selectBranch, CommonTexts.localize("Select Branch"), "Select the shown branch or current working tree commit.")
                .setShortcut(KeyEvent.VK_O, ShortcutModifiers.primaryMask);
        actionMap.add(openWorkingTree, "Open Working Tree", "Open a project window with the current working tree.");
        actionMap.add(copyMessage, "Copy Message", "Copy the message of the selected commit.");
        actionMap.add(copyName, "Copy Name", "Copy the name of the selected item to the clipboard.");
        // The copy-relative-path entry is passed to configureBounds. It is the only entry added
        // this way.
        MenuItemSupport.configureBounds(actionMap.add(copyRelativePath, "Copy Relative Path", "Copy the path relative to the working tree root of the selected item to the clipboard."));
        actionMap.add(copySha, "Copy ID", "Copy the SHA ID of the selected commit.");
        // Commit navigation uses Alt+Shift+Up/Down, while the preview change navigation below uses
        // Alt+Up/Down; the two pairs differ only by Shift.
        actionMap.add(gotoChildrenCommit, "Select Next Commit", "Select the next commit, if multiple exist, you will have the choice.")
                .setShortcut(KeyEvent.VK_UP, Event.ALT_MASK | Event.SHIFT_MASK);
        actionMap.add(gotoParentsCommit, "Select Previous Commit", "Select the previous commit, if multiple exist, you will have the choice.")
                .setShortcut(KeyEvent.VK_DOWN, Event.ALT_MASK | Event.SHIFT_MASK);
        actionMap.add(previewIgnoreWhitespaces, PreviewLabels.getIgnoreWhitespacesLabel(), PreviewLabels.getIgnoreWhitespacesDescription());
        actionMap.add(previewIgnoreCaseChange, PreviewLabels.getIgnoreCaseChangeLabel(), PreviewLabels.getIgnoreCaseChangeDescription());
        // The accelerator is given as a KeyStroke with a null icon, and the icon is set by the
        // setIcon call that follows.
        actionMap.add(previewPrevious, "Previous Change", "Show previous change.")
                .setIconAndAccelerator(null, KeyStroke.getKeyStroke(KeyEvent.VK_UP, Event.ALT_MASK))
                .setIcon(PreviewIcons.getPreviousIcon());
        actionMap.add(previewNext, "Next Change", "Show next change.")
                .setIconAndAccelerator(null, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Event.ALT_MASK))
                .setIcon(PreviewIcons.getNextIcon());
        // The label comes from CompareLabels while the description is a literal string.
        actionMap.add(previewSettings, CompareLabels.getPreviewSettingsLabel(), "Configure the view settings for the compare preview. The defaults can be changed in the preferences.");
        actionMap.add(compare, "Show Changes", "Show changes between commits.")
                .setShortcut(KeyEvent.VK_M, ShortcutModifiers.primaryMask)
                .setIcon(AppIcons.getCompareIcon());
        actionMap.add(compareWithWorkingTree, LogStrings.getLocalizedCompareWithWorkingTree(), LogStrings.getCompareTooltip());
        // Two key and modifier pairs are given: S with Meta and S with Ctrl. ShortcutModifiers.primaryMask
        // is not used here.
        actionMap.add(saveAs, CommonTexts.localize("Save As"), "Save the selected file from the repository as a local file.")
                .setShortcuts(KeyEvent.VK_S, Event.META_MASK, KeyEvent.VK_S, Event.CTRL_MASK);
        // Metadata is added here whatever the repository; whether a handler is bound is decided
        // per instance in the constructor.
        actionMap.add(loadAllRoots, "Load All Commits", "Loads all commits, even dead ones from the reflog.");
        actionMap.add(viewResetLayout, "Reset Layout", "Reset the layout to its default.");
        actionMap.add(viewTableColumns, CommonTexts.localize("Table Columns"), "Configure table columns.");
        actionMap.add(viewBranchColoring, "Branch Coloring", "Show the graph using branch coloring.")
                .setIcon(AppIcons.getSmallLogDefaultIcon());
        actionMap.add(viewMergableColoring, "Mergable Coloring", "Highlight commits mergable to the working tree (HEAD) in the graph.")
                .setIcon(AppIcons.getSmallLogMergeIcon());
        // This id comes from ActionKeys rather than this class, so its entry can be shared with
        // other windows that use the same key.
        actionMap.add(ActionKeys.newProjectWindowKey, "New Project Window", "Open a new project window.")
                .setShortcut(KeyEvent.VK_N, ShortcutModifiers.primaryMask);
        // The six window shortcuts use primaryMask plus Shift with digits 1 to 6: commits 1,
        // message 2, details 3, files 4, preview 5, output 6, the same order as in the Window
        // menu.
        actionMap.add(windowCommits, LogStrings.getCommitsLabel(), LogStrings.getSelectToolTip(LogStrings.getCommitsLabel()))
                .setShortcut(KeyEvent.VK_1, ShortcutModifiers.primaryMask | Event.SHIFT_MASK);
        actionMap.add(windowMessage, LogStrings.getMessageLabel(), LogStrings.getSelectToolTip(LogStrings.getMessageLabel()))
                .setShortcut(KeyEvent.VK_2, ShortcutModifiers.primaryMask | Event.SHIFT_MASK);
        actionMap.add(windowDetails, LogStrings.getDetailsLabel(), LogStrings.getSelectToolTip(LogStrings.getDetailsLabel()))
                .setShortcut(KeyEvent.VK_3, ShortcutModifiers.primaryMask | Event.SHIFT_MASK);
        actionMap.add(windowFiles, LogStrings.getFilesLabel(), LogStrings.getSelectToolTip(LogStrings.getFilesLabel()))
                .setShortcut(KeyEvent.VK_4, ShortcutModifiers.primaryMask | Event.SHIFT_MASK);
        actionMap.add(windowPreview, LogStrings.getChangesLabel(), LogStrings.getSelectToolTip(LogStrings.getChangesLabel()))
                .setShortcut(KeyEvent.VK_5, ShortcutModifiers.primaryMask | Event.SHIFT_MASK);
        actionMap.add(windowOutput, MenuBarLabels.getOutput(), LogStrings.getSelectToolTip(MenuBarLabels.getOutput()))
                .setShortcut(KeyEvent.VK_6, ShortcutModifiers.primaryMask | Event.SHIFT_MASK);
        actionMap.add(checkout, CommonTexts.localize("Check Out"), "Switch the working tree to the selected commit.");
        actionMap.add(addTag, CommonTexts.localize("Add Tag"), "Add a new tag to the selected commit.");
        actionMap.add(addBranch, CommonTexts.localize("Add Branch"), "Add a new branch at the selected commit.");
        actionMap.add(deleteTagBranch, CommonTexts.localize("Delete"), "Delete a tag or branch from the selected commit.");
        actionMap.add(merge, CommonTexts.localize("Merge"), "Merge the branch specified by the selected commit into the Working Tree.");
        actionMap.add(cherryPick, CommonTexts.localize("Cherry-Pick"), "Cherry-pick merge the selected commit into the Working Tree.");
        actionMap.add(revertMerge, CommonTexts.localize("Reverse-Merge"), "Undo the changes of an existing commit by \"reverse\" merging it.");
        actionMap.add(rebaseToHead, CommonTexts.localize("Rebase to HEAD"), "Apply a single commit or a range of commits to the HEAD commit.");
        actionMap.add(rebaseHeadTo, CommonTexts.localize("Rebase HEAD To"), "Apply the HEAD commits to the selected commit.");
        // Entries from JobContext are added at this point, after the log-specific ones.
        JobContext.register(actionMap);
        // Exit uses Alt+X; on macOS the Graph menu does not list this id.
        actionMap.add(ActionKeys.exitKey, MenuBarLabels.getExit(), MenuBarLabels.getExitDescription())
                .setShortcut(KeyEvent.VK_X, Event.ALT_MASK);
        // The clear-output id is handed to OutputComponent for registration instead of a direct
        // actionMap.add call.
        OutputComponent.registerClearAction(clearOutput, actionMap);
        // F11 with no modifier toggles the current tool window.
        actionMap.add(windowMaximizeRestore, "Maximize/Restore", "Maximize or restore the current tool window.")
                .setIconAndAccelerator(null, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
        // This assignment comes last so every id the layout methods read is already set.
        menuBar = buildMenuBar();
    }

    @NotNull
    public static ActionMap getActionMap() {
        // Returns the shared static map, not a per-instance copy.
        return actionMap;
    }

    @NotNull
    public static Map getActionBindings() {
        return actionMap.getBindings();
    }

    /**
     * The ExportPatchAction built in the constructor; it is bound to compare and also returned by
     * getSelectionSource.
     */
    private final ExportPatchAction selectionSource;

    /**
     * Builds one handler per id for this window and binds it with register. Some calls also pass
     * selection as a third argument.
     */
    public LogActions(@NotNull SelectionModel selection, JobContext jobContext, FileListModel fileListModel,
                      DockingPanel docking, BaseAction refreshAction, CommitViewFactory commitViewFactory,
                      WindowTaskQueue commitOptions, CommitListPanel commitList, CommitActionContext commitActionContext,
                      ServiceLocator services, RepositorySessionFactory providerFactory, RepositoryActionContext repositoryContext2,
                      ReloadableView refreshable, HistoryController historyController, BranchSelectionModel branchSelectionModel,
                      boolean willLogChangeCurrentBranch, FrameGroup frameGroup, @NotNull OutputComponent outputComponent) {
        // ActionSet receives the shared static map and context together with this window's log
        // accelerators and selection.
        super(actionMap, actionContext, services.getLogAccelerators(), selection, jobContext);

        ParentWindow dialogParent = repositoryContext2.getParentWindow();

        // One compare session is opened here and shared by the compare and
        // compare-with-working-tree handlers.
        CompareFactory compareFactory = services.openSession(commitActionContext.getRepositoryRoot(), repositoryContext2.getRepository(), ProjectDialog.create(frameGroup));
        selectionSource = new ExportPatchAction(selection, commitOptions, providerFactory, compareFactory, repositoryContext2.getSettings());
        // Used only by the add-tag and add-branch handlers below.
        RefBrowserContext refBrowserActionContext = new RefBrowserContext(commitViewFactory.getViewModel(), providerFactory, services.getUserInterface(), repositoryContext2.getSettings());

        // The frame's window-menu id is bound to the job context's action handler.
        register(ManagedFrame.WINDOW_MENU_ID, jobContext.getActionHandler(), selection);
        register(ActionKeys.exitKey, new ShortcutAction(services.getWindowManager().getWindows()), selection);
        register(refresh, new ReloadAction(refreshable));
        // selectBranch delegates to the refreshAction passed in by the caller.
        register(selectBranch, new ActionDelegate(refreshAction), selection);
        register(openWorkingTree, new SelectionNotifier(selection, services.getProjectManager()), selection);
        register(copyMessage, CopyActionBase.createNameAction(selection));
        register(copyName, CopyActionBase.createFileNameAction(selection));
        register(copyRelativePath, CopyActionBase.createPathAction(selection));
        register(copySha, CopyActionBase.createRevisionAction(selection));
        // Next and previous commit navigation get the commit list, the dialogs service and the
        // dialog parent.
        register(gotoChildrenCommit, MultiSelectionAction.createNext(selection, commitList, services.getDialogs(), dialogParent));
        register(gotoParentsCommit, MultiSelectionAction.createPrevious(selection, commitList, services.getDialogs(), dialogParent));
        register(previewIgnoreCaseChange, fileListModel.createIgnoreCaseAction(), selection);
        register(previewIgnoreWhitespaces, fileListModel.createIgnoreWhitespaceAction(), selection);
        register(previewNext, fileListModel.createNextAction(dialogParent));
        register(previewPrevious, fileListModel.createPreviousAction(dialogParent));
        register(previewSettings, fileListModel.createSettingsAction(dialogParent), selection);
        // The same object that getSelectionSource returns.
        register(compare, selectionSource);
        // Unlike compare, this handler also gets selection.adapt(dialogParent).
        register(compareWithWorkingTree, new CompareAction(selection, commitOptions, providerFactory, compareFactory, repositoryContext2.getSettings(), selection.adapt(dialogParent)));
        register(saveAs, new SaveRevisionFileAction(selection, commitOptions, providerFactory, repositoryContext2.getSettings(), dialogParent));
        // The model is read once at construction, so the check below is not re-evaluated if the
        // model later changes.
        RepoGraphModel model = historyController.getModel();
        // loadAllRoots is bound only for the log of the whole repository. The File menu lists this id
        // either way.
        if (model.getRefDatabase().isRoot()) {
            register(loadAllRoots, new ResetLauncher(historyController, branchSelectionModel, providerFactory, repositoryContext2.getRepository(), repositoryContext2.getSettings()));
        }
        // A RefreshAction on the docking panel is bound to the reset-layout id.
        register(viewResetLayout, new RefreshAction(docking), selection);
        register(viewTableColumns, new ActionRunnable(commitList.getHandler(), commitViewFactory, dialogParent), selection);
        // Both coloring ids use BranchFilterMenuItem on the commit list and differ only in the
        // scheme: DefaultColorScheme for branch coloring, StatusColorScheme for mergable coloring.
        register(viewBranchColoring, new BranchFilterMenuItem(commitList, DefaultColorScheme.INSTANCE), selection);
        register(viewMergableColoring, new BranchFilterMenuItem(commitList, StatusColorScheme.INSTANCE), selection);
        register(ActionKeys.newProjectWindowKey, services.getNotifier().createAction());
        // Each LinkAction pairs a string with the docking panel; the commits window uses "graph"
        // and the preview window uses "compare".
        register(windowCommits, new LinkAction("graph", docking), selection);
        register(windowDetails, new LinkAction("details", docking), selection);
        register(windowFiles, new LinkAction("files", docking), selection);
        register(windowMessage, new LinkAction("message", docking), selection);
        register(windowOutput, new LinkAction("output", docking), selection);
        register(windowPreview, new LinkAction("compare", docking), selection);
        register(checkout, new CheckOutCommitAction(selection, repositoryContext2));
        register(deleteTagBranch, new DeleteRefAction(selection, repositoryContext2));
        // Add-tag and add-branch each get their own new StatusPair, built from the same flag and
        // dialogs service.
        register(addTag, new AddTagAction(selection, repositoryContext2, new StatusPair(willLogChangeCurrentBranch, services.getDialogs()), refBrowserActionContext));
        register(addBranch, new SelectionBinder(selection, repositoryContext2, new StatusPair(willLogChangeCurrentBranch, services.getDialogs()), refBrowserActionContext));
        // Merge, cherry-pick and reverse-merge take the repository from commitActionContext; the
        // two rebase actions take services instead.
        register(merge, new MergeCommitAction(selection, commitActionContext.getRepository(), repositoryContext2));
        register(cherryPick, new CherryPickSelectedAction(selection, services.getLabeled(), commitActionContext.getRepository(), repositoryContext2));
        register(revertMerge, new ReverseMergeAction(selection, commitActionContext.getRepository(), repositoryContext2));
        register(rebaseToHead, new RebaseToHeadAction(selection, services, repositoryContext2));
        register(rebaseHeadTo, new RebaseToSelectedAction(selection, services, repositoryContext2));
        // The clear-output id is bound to the output component's popup action.
        register(clearOutput, outputComponent.getPopupAction());
        // The maximize/restore id is bound to the menu model created by the docking panel.
        register(windowMaximizeRestore, docking.createMenuModel());
    }

    @Override
    @NotNull
    protected RepositoryMenu createRepositoryMenu(@NotNull WindowAccelerators repository) {
        // Combines the shared menu layout, the shared map and its bindings with the given
        // accelerators.
        RepositoryMenu repositoryMenu = new RepositoryMenu(repository, menuBar, actionMap, actionMap.getBindings());
        return repositoryMenu;
    }

    public BaseAction getSelectionSource() {
        return selectionSource;
    }

    public JMenuBar createMenuBar(ManagedFrame managedFrame) {
        // Resolves the shared static layout against this instance's bound actions, using a menu
        // factory from the given frame.
        return menuBar.build(getActions(), managedFrame.createMenuFactory());
    }

    /**
     * The first group lists the same ids in the same order as buildBranchMenu, followed by copy
     * and commit-navigation items.
     */
    public JPopupMenu createCommitTablePopupMenu() {
        PopupMenuSettings builder = new PopupMenuSettings("graph");
        builder.add(checkout);
        builder.add(addTag);
        builder.add(addBranch);
        builder.add(deleteTagBranch);
        builder.addSeparator();
        builder.add(merge);
        builder.add(cherryPick);
        builder.add(rebaseToHead);
        builder.add(rebaseHeadTo);
        builder.add(revertMerge);
        builder.addSeparator();
        builder.add(copyMessage);
        builder.add(copySha);
        builder.add(gotoChildrenCommit);
        builder.add(gotoParentsCommit);
        // No frame-supplied factory is passed for popups, unlike createMenuBar.
        return builder.build(getActions(), null);
    }

    public JPopupMenu createFileTablePopupMenu() {
        // Same first three items as the File menu; loadAllRoots is not offered here.
        PopupMenuSettings builder = new PopupMenuSettings("fileTable");
        builder.add(compare);
        builder.add(compareWithWorkingTree);
        builder.add(saveAs);
        builder.addSeparator();
        builder.add(copyRelativePath);
        builder.add(copyName);
        return builder.build(getActions(), null);
    }

    public void setCompareActions(ToolBarBuilder toolBarBuilder) {
        ToolBarSettings toolBarSettings = new ToolBarSettings();
        toolBarSettings.add(previewPrevious);
        toolBarSettings.add(previewNext);
        toolBarSettings.applyTo(toolBarBuilder, getActions());
    }

    public void fillGraphToolBar(ToolBarBuilder toolBarBuilder) {
        ToolBarSettings toolBarSettings = new ToolBarSettings();
        toolBarSettings.add(refresh);
        // Called after refresh and before the two coloring items are added.
        toolBarSettings.setSeparator(false);
        toolBarSettings.add(viewBranchColoring);
        toolBarSettings.add(viewMergableColoring);
        toolBarSettings.applyTo(toolBarBuilder, getActions());
    }

    public void fillOutputToolBar(ToolBarBuilder toolBarBuilder) {
        ToolBarSettings toolBarSettings = new ToolBarSettings();
        toolBarSettings.add(clearOutput);
        toolBarSettings.applyTo(toolBarBuilder, getActions());
    }

    private static MenuBarSettings buildMenuBar() {
        // Menus appear in the order added: Graph, Edit, View, Branch, the file menu titled by
        // getQuery, the changes menu, then Window.
        MenuBarSettings menu = new MenuBarSettings("Log");
        menu.add(buildGraphMenu());
        menu.add(buildEditMenu());
        menu.add(buildViewMenu());
        menu.add(buildBranchMenu());
        menu.add(buildFileMenu());
        menu.add(buildPreviewMenu());
        menu.add(buildWindowMenu());
        return menu;
    }

    private static PopupMenuSettings buildGraphMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings("Graph");
        popupMenu.add(selectBranch);
        popupMenu.addSeparator();
        popupMenu.add(ManagedFrame.WINDOW_MENU_ID);
        // On macOS the exit id is left out of the Graph menu.
        if (!Platform.isMacOs()) {
            popupMenu.add(ActionKeys.exitKey);
        }
        return popupMenu;
    }

    private static PopupMenuSettings buildEditMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings(MenuBarLabels.getEdit());
        popupMenu.add(copyMessage);
        popupMenu.add(copySha);
        popupMenu.add(copyRelativePath);
        popupMenu.add(copyName);
        popupMenu.addSeparator();
        // The clear-output id sits in Edit between separators, apart from the copy and navigation
        // groups.
        popupMenu.add(clearOutput);
        popupMenu.addSeparator();
        popupMenu.add(gotoChildrenCommit);
        popupMenu.add(gotoParentsCommit);
        return popupMenu;
    }

    private static PopupMenuSettings buildViewMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings(MenuBarLabels.getView());
        popupMenu.add(refresh);
        popupMenu.addSeparator();
        popupMenu.add(viewBranchColoring);
        popupMenu.add(viewMergableColoring);
        popupMenu.addSeparator();
        popupMenu.add(viewTableColumns);
        popupMenu.add(viewResetLayout);
        return popupMenu;
    }

    private static PopupMenuSettings buildBranchMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings(MenuBarLabels.getBranch());
        popupMenu.add(checkout);
        popupMenu.add(addTag);
        popupMenu.add(addBranch);
        popupMenu.add(deleteTagBranch);
        popupMenu.addSeparator();
        popupMenu.add(merge);
        popupMenu.add(cherryPick);
        popupMenu.add(rebaseToHead);
        popupMenu.add(rebaseHeadTo);
        popupMenu.add(revertMerge);
        return popupMenu;
    }

    private static PopupMenuSettings buildFileMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings(MenuBarLabels.getQuery());
        popupMenu.add(compare);
        popupMenu.add(compareWithWorkingTree);
        popupMenu.add(saveAs);
        popupMenu.addSeparator();
        // loadAllRoots is listed here even in windows where the constructor did not bind it.
        popupMenu.add(loadAllRoots);
        return popupMenu;
    }

    private static PopupMenuSettings buildPreviewMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings(MenuBarLabels.getChanges());
        popupMenu.add(previewPrevious);
        popupMenu.add(previewNext);
        popupMenu.addSeparator();
        popupMenu.add(previewIgnoreWhitespaces);
        popupMenu.add(previewIgnoreCaseChange);
        popupMenu.add(previewSettings);
        return popupMenu;
    }

    private static PopupMenuSettings buildWindowMenu() {
        PopupMenuSettings popupMenu = new PopupMenuSettings(MenuBarLabels.getWindow());
        popupMenu.add(ActionKeys.newProjectWindowKey);
        popupMenu.add(openWorkingTree);
        popupMenu.addSeparator();
        popupMenu.add(windowMaximizeRestore);
        popupMenu.addSeparator();
        popupMenu.add(windowCommits);
        popupMenu.add(windowMessage);
        popupMenu.add(windowDetails);
        popupMenu.add(windowFiles);
        popupMenu.add(windowPreview);
        popupMenu.add(windowOutput);
        popupMenu.addSeparator();
        // A section, not an ActionId: the frame fills in its window list.
        popupMenu.addMenu("window");
        return popupMenu;
    }
}
