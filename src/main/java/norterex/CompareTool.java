/*
 * Builds the actions, menu bar and toolbar for a file comparison window. A static action map,
 * shared by every instance, declares save, HTML export and reload with their titles, shortcuts and
 * icons, and a static menu layout is built once from those ids. Each instance binds handlers to
 * the ids, so menus and toolbar buttons resolve to whatever that instance registered. The export
 * handler is always bound, while save and reload are bound only when their inputs allow it.
 */
package norterex;

import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

public final class CompareTool extends ActionSet {
    private static final ActionId saveAction = ActionId.of("file-save");
    private static final ActionId exportHtmlAction = ActionId.of("file-export-html");
    private static final ActionId refreshAction = ActionId.of("view-refresh");

    private static final ActionContext actionContext = new ActionContext();
    private static final ActionMap actionManager = ActionFactory.createActionManager(true);

    static {
        JobContext.register(actionManager);
        actionManager.add(saveAction, ActionKeys.getSaveTitle(), ActionKeys.getSaveDescription())
                .setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask)
                .setIconAndText(CompareIcons.getSaveIcon(), ActionKeys.getSaveLabel());
        actionManager.add(exportHtmlAction, ActionKeys.getExportHtmlTitle(), ActionKeys.getExportHtmlDescription());
        actionManager.add(refreshAction, ReloadText.getTitle(), ReloadText.getDescription())
                .setShortcut(KeyEvent.VK_F5, 0)
                .setIconAndText(AppIcons.getRefreshIcon(), ReloadText.getLabel());
    }

    /**
     * Returns the same static map on every call, so changes made through it affect all comparison
     * windows.
     */
    public static ActionMap createAccelerators() {
        final ActionMap am = CompareTool.actionManager;
        if (am == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return am;
    }

    public static Map getAcceleratorKeys() {
        final Map m = actionManager.getBindings();
        if (m == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return m;
    }

    /**
     * This field must stay below the static block. buildMenuBar reads the action ids, and static
     * fields are set in textual order, so the ids and the action map are ready by the time it
     * runs.
     */
    private static final MenuBarSettings menuBar = buildMenuBar();

    private final ActionFactory compareActions;

    /**
     * Only windowContext, baseFrame and layoutFactory are checked explicitly; panel, oldFile and
     * newFile are dereferenced below and so must also be non-null.
     */
    public CompareTool(ParentWindow parentWindow, PresenterHolder presenterHolder,
                       ColorScheme colorScheme, AbstractRepositoryPanel panel,
                       FileSide oldFile, FileSide newFile, String hashPrefix,
                       WindowAccelerators windowContext, ManagedFrame baseFrame,
                       BaseAction saveAction, FileCache fileCache,
                       LayoutFactory layoutFactory) {
        if (windowContext == null)
            throw new IllegalArgumentException("Argument 7 for @NotNull parameter must not be null");
        if (baseFrame == null)
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        if (layoutFactory == null)
            throw new IllegalArgumentException("Argument 11 for @NotNull parameter must not be null");
        super(actionManager, actionContext, windowContext, layoutFactory, baseFrame);

        compareActions = new ActionFactory(
                actionManager, this,
                panel.getView(),
                presenterHolder,
                fileCache,
                parentWindow,
                layoutFactory);

        // Each path is joined directly to hashPrefix with no separator, so any separator must
        // already be part of hashPrefix.
        register(exportHtmlAction, new ExportHtmlAction(
                panel.getView(),
                colorScheme,
                hashPrefix + oldFile.getPath(),
                hashPrefix + newFile.getPath(),
                parentWindow), layoutFactory);

        register(ManagedFrame.WINDOW_MENU_ID, baseFrame.getActionHandler(), layoutFactory);
        // The saveAction parameter hides the static id of the same name, which is why the id is
        // qualified with the class name. When no handler is passed, the save id stays unbound.
        if (saveAction != null)
            register(CompareTool.saveAction, saveAction, layoutFactory);

        // Reload gets a handler only when at least one side has an exporter; otherwise the refresh
        // id is left unregistered.
        final DisposeTask task = (oldFile.getExporter() == null && newFile.getExporter() == null)
                ? null
                : new DisposeTask(panel);
        if (task != null)
            register(refreshAction, task, layoutFactory);
    }

    @Override
    protected RepositoryMenu createRepositoryMenu(WindowAccelerators context) {
        if (context == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        final RepositoryMenu model = new RepositoryMenu(context, menuBar, actionManager, actionManager.getBindings());
        if (model == null)
            throw new IllegalStateException("@NotNull method must not return null");
        return model;
    }

    /**
     * The toolbar mixes this class's ids with ActionFactory item ids, and all of them are resolved
     * against the handlers this instance registered in getActions().
     */
    public JComponent createToolBar() {
        ToolBarSettings settings = new ToolBarSettings();
        settings.add(saveAction);
        settings.add(refreshAction);
        settings.setSeparator(false);
        settings.add(ActionFactory.LOG_ITEM);
        settings.add(ActionFactory.DIFF_ITEM);
        settings.setSeparator(false);
        settings.add(ActionFactory.HISTORY_ITEM);
        settings.add(ActionFactory.VIEW_ITEM);
        final ToolBarBuilder toolbar = ToolBarBuilder.create("compare", ToolButtonFactory.instance);
        //noinspection ConstantConditions
        settings.applyTo(toolbar, getActions());
        return toolbar.getComponent();
    }

    /**
     * Reuses the single static layout but builds a new menu bar each call, bound to this
     * instance's actions.
     */
    public JMenuBar createMenuBar(ManagedFrame baseFrame) {
        return menuBar.build(getActions(), baseFrame.createMenuFactory());
    }

    /**
     * Runs during static initialization, so it may use only static state set before menuBar; every
     * id it adds is declared above.
     */
    private static MenuBarSettings buildMenuBar() {
        final MenuBarSettings menuBuilder = new MenuBarSettings("Compare");
        menuBuilder.add(buildFileMenu());
        menuBuilder.add(ActionFactory.createEditMenu(MenuBarLabels.getEdit(), true));
        menuBuilder.add(buildReloadMenu());
        menuBuilder.add(ActionFactory.createMenu(MenuBarLabels.getChanges()));
        menuBuilder.add(buildWindowMenu());
        return menuBuilder;
    }

    private static PopupMenuSettings buildFileMenu() {
        final PopupMenuSettings section = new PopupMenuSettings(MenuBarLabels.getFile());
        section.add(saveAction);
        section.add(exportHtmlAction);
        section.addSeparator();
        section.add(JobContext.WINDOW_MENU_ID);
        return section;
    }

    private static PopupMenuSettings buildReloadMenu() {
        final PopupMenuSettings section = new PopupMenuSettings(MenuBarLabels.getView());
        section.add(refreshAction);
        section.addSeparator();
        ActionFactory.addActions(section);
        return section;
    }

    private static PopupMenuSettings buildWindowMenu() {
        final PopupMenuSettings section = new PopupMenuSettings(MenuBarLabels.getWindow());
        section.addMenu("window");
        return section;
    }

}
