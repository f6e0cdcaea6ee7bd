package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("TypeMayBeWeakener")
public final class FileEditorActions extends FrameActionSupport {
    private static final ActionId SAVE = ActionId.of("file-save");
    private static final ActionId SAVE_AS = ActionId.of("file-save-as");
    private static final ActionId SELECT_ENCODING = ActionId.of("select-encoding");

    /**
     * Shared by every editor window.
     */
    private static final FileEditorSettings fileEditorSettings = new FileEditorSettings();
    private static final ActionSet actions;
    private static final ServiceRegistry menuBar;

    static {
        actions = new ActionSet();
        // All actions must be added before createMenuBar runs, because the menus refer to them by
        // id.
        registerFrameActions(actions);
        actions.add(SAVE, MenuLabels.saveLabel(), MenuLabels.saveTooltip()).setAccelerator(KeyEvent.VK_S, ShortcutModifiers.primaryMask);
        // Save As uses the same key as Save plus Shift.
        actions.add(SAVE_AS, MenuLabels.saveAsLabel(), MenuLabels.saveAsTooltip()).setAccelerator(KeyEvent.VK_S, ShortcutModifiers.primaryMask | ActionEvent.SHIFT_MASK);
        actions.add(SELECT_ENCODING, Localizer2.localize("Select Encoding"), "Select the encoding used for writing the file.");
        TextEditorActions.register(actions, true);
        SubFrame.registerActions(actions);

        // Must stay last in this block so every menu item resolves to a registered action.
        menuBar = createMenuBar();
    }

    @NotNull
    public static ActionSet getActions() {
        return actions;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public static Map getActionMap() {
        return actions.toMap();
    }

    public FileEditorActions(@NotNull final ManagedFrame editor, @NotNull final DocumentEditor contents,
                             @NotNull final AcceleratorSettings settings, @NotNull final LayoutFactory factory) {
        // The static action set is shared; bindings made below belong to this instance only.
        super(actions, fileEditorSettings, settings.getEditorAccelerators(), factory, editor);

        final EditorPane area = contents.getEditor().getPane();
        bind(SAVE, contents.newSaveAction());
        bind(SAVE_AS, contents.newSaveAsAction());
        bind(SubFrame.CLOSE_WINDOW, editor.createCloseWindowAction());
        bind(TextEditorActions.UNDO, contents.getCursorInfo().undoAction());
        bind(TextEditorActions.REDO, contents.getCursorInfo().redoAction());
        bind(TextEditorActions.CUT, new CutAction(area));
        bind(TextEditorActions.COPY, new CopyAction(area));
        bind(TextEditorActions.PASTE, new PasteAction(area));
        bind(TextEditorActions.CLOSE, contents.newCloseAction());
        // Find next and find previous are created from this same find action.
        final FindAction showOverviewAction = contents.newFindAction();
        bind(TextEditorActions.FIND, showOverviewAction);
        bind(TextEditorActions.FIND_NEXT, showOverviewAction.createFindNextAction());
        bind(TextEditorActions.FIND_PREVIOUS, showOverviewAction.createFindPreviousAction());
        bind(TextEditorActions.RELOAD, contents.newReloadAction());
        bind(TextEditorActions.ENCODING, contents.newEncodingAction());
        bind(SELECT_ENCODING, contents.newRevertAction());
    }

    @NotNull
    @Override
    protected CommandContext createCommandContext(@NotNull final Repository3 groups) {
        // Every context shares the static menu bar and action set; the map is rebuilt on each
        // call.
        return new CommandContext(groups, menuBar, actions, actions.toMap());
    }

    public JMenuBar getMenuBar(final ManagedFrame editor) {
        // Builds a new JMenuBar on each call from this instance's bindings.
        return menuBar.createMenuBar(getBindings(), editor.createMenuFactory());
    }

    private static ServiceRegistry createMenuBar() {
        final ServiceRegistry registry = new ServiceRegistry("File Editor/Viewer");

        registry.add(createFileMenu());
        registry.add(createEditMenu());
        registry.add(createViewMenu());
        registry.add(createNavigateMenu());
        registry.add(createWindowMenu());
        // Called after all five menus are added, in the order they appear.
        registry.complete();

        return registry;
    }

    private static PopupMenuSettings createFileMenu() {
        final PopupMenuSettings fileMenu = new PopupMenuSettings(MenuLabels.fileMenu());

        fileMenu.add(SAVE);
        fileMenu.add(SAVE_AS);
        fileMenu.addSeparator();
        fileMenu.add(SubFrame.CLOSE_WINDOW);

        return fileMenu;
    }

    private static PopupMenuSettings createEditMenu() {
        final PopupMenuSettings editMenu = new PopupMenuSettings(MenuLabels.editMenu());

        TextEditorActions.addEditItems(editMenu);

        editMenu.addSeparator();
        TextEditorActions.addFindItems(editMenu, true);
        editMenu.addSeparator();
        editMenu.add(SELECT_ENCODING);

        addFrameItems(editMenu);

        return editMenu;
    }

    private static PopupMenuSettings createViewMenu() {
        final PopupMenuSettings viewMenu = new PopupMenuSettings(MenuLabels.viewMenu());
        TextEditorActions.addViewItems(viewMenu);
        return viewMenu;
    }

    private static PopupMenuSettings createNavigateMenu() {
        final PopupMenuSettings menu = new PopupMenuSettings(MenuLabels.goToMenu());
        TextEditorActions.addGoToItems(menu);
        return menu;
    }

    private static PopupMenuSettings createWindowMenu() {
        final PopupMenuSettings windowMenu = new PopupMenuSettings(MenuLabels2.getWindow());
        // This menu has no fixed items, only a group named "window".
        windowMenu.addGroup("window");
        return windowMenu;
    }
}
