package norterex;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Compare window frame. Action ids, the action manager and the menu definition are static, so
 * every compare window shares them.
 */
public final class CompareTool extends ToolFrame {
    private static final ActionId saveAction = ActionId.of("file-save");
    private static final ActionId exportHtmlAction = ActionId.of("file-export-html");
    private static final ActionId refreshAction = ActionId.of("view-refresh");

    private static final ActionRegistry actionRegistry = new ActionRegistry();
    private static final ActionManager actionManager = ActionFactory.createActionManager(true);

    static {
        // Runs once per class load. The generic and frame actions are registered first, then the
        // three compare-window ids get their titles, shortcuts and icons.
        registerActions(actionManager);
        ManagedFrame.registerFrameActions(actionManager);
        actionManager.define(saveAction, ActionKeys.getSaveTitle(), ActionKeys.getSaveDescription())
                .withShortcut(KeyEvent.VK_S, ShortcutModifiers.MENU_MASK)
                .withIcon(Icons2.getSave(), ActionKeys.getSaveLabel());
        actionManager.define(exportHtmlAction, ActionKeys.getExportHtmlTitle(), ActionKeys.getExportHtmlDescription());
        // F5 is bound with no modifier.
        actionManager.define(refreshAction, ReloadText.getTitle(), ReloadText.getDescription())
                .withShortcut(KeyEvent.VK_F5, 0)
                .withIcon(AppIcons.getRefresh(), ReloadText.getLabel());
    }

    /**
     * Throws IllegalStateException instead of returning null.
     */
    public static ActionManager getActionManager() {
        final ActionManager am = CompareTool.actionManager;
        if (am == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return am;
    }

    public static Map getActionMap() {
        final Map m = actionManager.getActions();
        if (m == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return m;
    }

    /**
     * Initialized after the static block in textual order, so the ids it references are set and
     * their actions are already defined.
     */
    private static final MenuDefinition menuBar = buildMenuBar();

    private final ActionFactory compareActions;

    /**
     * windowContext, baseFrame and layoutFactory are checked before the superclass constructor
     * runs. panel, oldFile and newFile are dereferenced, so they must also be non-null. saveAction
     * may be null.
     */
    public CompareTool(ParentWindow parentWindow, PresenterHolder presenterHolder,
                       ColorScheme colorScheme, AbstractRepositoryPanel panel,
                       FileSide oldFile, FileSide newFile, String hashPrefix,
                       WindowContext windowContext, ManagedFrame baseFrame,
                       BaseAction saveAction, FileCache fileCache,
                       LayoutFactory layoutFactory) {
        if (windowContext == null)
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        if (baseFrame == null)
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        if (layoutFactory == null)
            throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");
        super(actionManager, actionRegistry, windowContext, layoutFactory, baseFrame);

        compareActions = new ActionFactory(
                actionManager, getContext(),
                panel.getEnvironment(),
                presenterHolder,
                fileCache,
                parentWindow,
                layoutFactory);

        // Each title is hashPrefix followed by the file name, e.g. "a1:" and "Foo.java" give
        // "a1:Foo.java".
        addAction(exportHtmlAction, new ExportHtmlAction(
                panel.getEnvironment(),
                colorScheme,
                hashPrefix + oldFile.getPath(),
                hashPrefix + newFile.getPath(),
                parentWindow), layoutFactory);

        addAction(ManagedFrame.viewActionId, baseFrame.getViewAction(), layoutFactory);
        // The save id gets a handler in this frame only when the caller supplies one.
        if (saveAction != null)
            addAction(CompareTool.saveAction, saveAction, layoutFactory);

        // Refresh is bound only when at least one side has an exporter. Otherwise no action is
        // added for the refresh id.
        final DisposeTask task = (oldFile.getExporter() == null && newFile.getExporter() == null)
                ? null
                : new DisposeTask(panel);
        if (task != null)
            addAction(refreshAction, task, layoutFactory);
    }

    @Override
    protected CompareModel createModel(WindowContext context) {
        if (context == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        // Every model gets the shared menu definition and the shared action map.
        final CompareModel model = new CompareModel(context, menuBar, actionManager, actionManager.getActions());
        if (model == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return model;
    }

    /**
     * Own actions come first, then the shared log/diff and history/view groups, each group
     * separated.
     */
    public JComponent createToolBar() {
        ToolBarSettings settings = new ToolBarSettings();
        settings.addAction(saveAction);
        settings.addAction(refreshAction);
        settings.addSeparator(false);
        settings.addAction(ActionFactory.LOG_ITEM);
        settings.addAction(ActionFactory.DIFF_ITEM);
        settings.addSeparator(false);
        settings.addAction(ActionFactory.HISTORY_ITEM);
        settings.addAction(ActionFactory.VIEW_ITEM);
        final ToolBarBuilder toolbar = ToolBarBuilder.create("compare", JButtonFactory.DEFAULT);
        //noinspection ConstantConditions
        settings.fill(toolbar, compareActions.getToolBarActions());
        return toolbar.getComponent();
    }

    /**
     * Builds a new menu bar from the shared definition on each call, wired to the given frame's
     * window menu handler.
     */
    public JMenuBar createMenuBar(ManagedFrame baseFrame) {
        return menuBar.build(getContext(), baseFrame.getWindowMenuHandler());
    }

    /**
     * Menus appear in this order: File, Edit, View, Changes, Window. It is sealed only after all
     * menus are added.
     */
    private static MenuDefinition buildMenuBar() {
        final MenuDefinition menuBuilder = new MenuDefinition("Compare");
        menuBuilder.addMenu(buildFileMenu());
        menuBuilder.addMenu(ActionFactory.createEditMenu(MenuNames.getEdit(), true));
        menuBuilder.addMenu(buildReloadMenu());
        menuBuilder.addMenu(ActionFactory.createMenu(MenuNames.getChanges()));
        menuBuilder.addMenu(buildWindowMenu());
        menuBuilder.seal();
        return menuBuilder;
    }

    private static MenuSection buildFileMenu() {
        final MenuSection section = new MenuSection(MenuNames.getFile());
        section.addAction(saveAction);
        section.addAction(exportHtmlAction);
        section.addSeparator();
        section.addItem(JobContext.SCOPE);
        return section;
    }

    /**
     * The menu that holds refresh is titled View.
     */
    private static MenuSection buildReloadMenu() {
        final MenuSection section = new MenuSection(MenuNames.getView());
        section.addAction(refreshAction);
        section.addSeparator();
        ActionFactory.addActions(section);
        return section;
    }

    private static MenuSection buildWindowMenu() {
        final MenuSection section = new MenuSection(MenuNames.getWindow());
        section.addGroup("window");
        return section;
    }

}
