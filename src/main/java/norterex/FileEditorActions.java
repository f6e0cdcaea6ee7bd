/*
 * Defines the actions, shortcuts and menu bar layout for the file editor window. A static
 * initializer fills one class-wide action map and builds one menu bar description from action ids,
 * and every instance shares both. Each constructor call then binds those ids to handlers taken
 * from one editor and document. getMenuBar renders the shared layout against this instance's bound
 * actions.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("TypeMayBeWeakener")
public final class FileEditorActions extends ActionSet {
    private static final ActionId SAVE = ActionId.of("file-save");
    private static final ActionId SAVE_AS = ActionId.of("file-save-as");
    private static final ActionId SELECT_ENCODING = ActionId.of("select-encoding");

    private static final ActionContext fileEditorSettings = new ActionContext();
    private static final ActionMap actions;
    private static final MenuBarSettings menuBar;

    static {
        actions = new ActionMap();
        // Save uses the platform's primary modifier with S. Save As adds Shift to the same key, so
        // the two shortcuts differ only by Shift.
        actions.add(SAVE, MenuLabels.saveLabel(), MenuLabels.saveTooltip()).setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask);
        actions.add(SAVE_AS, MenuLabels.saveAsLabel(), MenuLabels.saveAsTooltip()).setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask | ActionEvent.SHIFT_MASK);
        actions.add(SELECT_ENCODING, CommonTexts.localize("Select Encoding"), "Select the encoding used for writing the file.");
        // Merges in the common text-editor and job/window action definitions. The constructor
        // later binds ids from these groups, such as TextEditorActions.UNDO and
        // JobContext.WINDOW_MENU_ID.
        TextEditorActions.register(actions, true);
        JobContext.register(actions);

        // Runs last in the block, after every action definition is in the map, and is built once
        // for the class.
        menuBar = createMenuBar();
    }

    @NotNull
    public static ActionMap createAccelerators() {
        // Returns the shared static map itself, so changes made through it affect every editor.
        return actions;
    }

    @SuppressWarnings("unchecked")
    @NotNull
    public static Map getAcceleratorKeys() {
        return actions.getBindings();
    }

    public FileEditorActions(@NotNull final ManagedFrame editor, @NotNull final DocumentEditor contents,
                             @NotNull final AcceleratorSettings settings, @NotNull final LayoutFactory factory) {
        // Per-window accelerators come from the settings' editor group; the shared definitions and
        // the context are the static fields.
        super(actions, fileEditorSettings, settings.getEditorAccelerators(), factory, editor);

        final EditorPane area = contents.getEditor().getPane();
        register(SAVE, contents.newSaveAction());
        register(SAVE_AS, contents.newSaveAsAction());
        register(JobContext.WINDOW_MENU_ID, editor.getActionHandler());
        register(TextEditorActions.UNDO, contents.getCursorInfo().undoAction());
        register(TextEditorActions.REDO, contents.getCursorInfo().redoAction());
        // Cut, copy and paste act directly on this document's editor pane.
        register(TextEditorActions.CUT, new CutAction(area));
        register(TextEditorActions.COPY, new CopyAction(area));
        register(TextEditorActions.PASTE, new PasteAction(area));
        register(TextEditorActions.CLOSE, contents.newCloseAction());
        // One find action is registered for Find and also creates the Find Next and Find Previous
        // actions.
        final FindAction showOverviewAction = contents.newFindAction();
        register(TextEditorActions.FIND, showOverviewAction);
        register(TextEditorActions.FIND_NEXT, showOverviewAction.createFindNextAction());
        register(TextEditorActions.FIND_PREVIOUS, showOverviewAction.createFindPreviousAction());
        register(TextEditorActions.RELOAD, contents.newReloadAction());
        register(TextEditorActions.ENCODING, contents.newEncodingAction());
        register(SELECT_ENCODING, contents.newRevertAction());
    }

    @NotNull
    @Override
    protected RepositoryMenu createRepositoryMenu(@NotNull final WindowAccelerators groups) {
        return new RepositoryMenu(groups, menuBar, actions, actions.getBindings());
    }

    public JMenuBar getMenuBar(final ManagedFrame editor) {
        // Renders a Swing menu bar from the shared layout, this instance's registered actions and
        // the frame's menu factory.
        return menuBar.build(getActions(), editor.createMenuFactory());
    }

    private static MenuBarSettings createMenuBar() {
        // The string names this menu bar layout. Menus appear in the order they are added: File,
        // Edit, View, Go To, Window.
        final MenuBarSettings registry = new MenuBarSettings("File Editor/Viewer");

        registry.add(createFileMenu());
        registry.add(createEditMenu());
        registry.add(createViewMenu());
        registry.add(createNavigateMenu());
        registry.add(createWindowMenu());

        return registry;
    }

    private static PopupMenuSettings createFileMenu() {
        final PopupMenuSettings fileMenu = new PopupMenuSettings(MenuLabels.fileMenu());

        fileMenu.add(SAVE);
        fileMenu.add(SAVE_AS);
        fileMenu.addSeparator();
        fileMenu.add(JobContext.WINDOW_MENU_ID);

        return fileMenu;
    }

    private static PopupMenuSettings createEditMenu() {
        final PopupMenuSettings editMenu = new PopupMenuSettings(MenuLabels.editMenu());

        // The edit menu holds the editing items, then the find items, then the encoding selector,
        // with separators between the groups.
        TextEditorActions.addEditItems(editMenu);

        editMenu.addSeparator();
        TextEditorActions.addFindItems(editMenu, true);
        editMenu.addSeparator();
        editMenu.add(SELECT_ENCODING);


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
        final PopupMenuSettings windowMenu = new PopupMenuSettings(MenuBarLabels.getWindow());
        // The Window menu holds only a nested entry named "window".
        windowMenu.addMenu("window");
        return windowMenu;
    }
}
