/*
 * Defines the actions, shortcuts, toolbar and menu bar of the conflict solver window and binds
 * each action id to a handler working on one merge controller. The static block fills a shared
 * action map once per class load and builds the menu bar settings from it, so every instance
 * shares the same action definitions and menus. The constructor only registers per-instance
 * handlers for those ids, and the toolbar and menu bar components are built on request from the
 * instance's registered actions.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

public final class ConflictSolverView extends ActionSet {
  /**
   * One id links a map entry in the static block, a handler registered in the constructor and a
   * menu or toolbar slot.
   */
  private static final ActionId SAVE_ACTION = ActionId.of("file-save");

  private static final ActionId LAYOUT_ALL_ACTION = ActionId.of("view-layout-all");
  private static final ActionId LAYOUT_LEFT_RIGHT_ABOVE_MERGE_ACTION = ActionId.of("view-layout-left-right-above-merge");
  private static final ActionId LAYOUT_LEFT_MERGE_ACTION = ActionId.of("view-layout-left-merge");
  private static final ActionId LAYOUT_RIGHT_MERGE_ACTION = ActionId.of("view-layout-right-merge");

  /**
   * Shared by all instances and passed to the superclass constructor.
   */
  private static final ActionContext ACTION_SETTINGS = new ActionContext();
  private static final ActionMap ACTION_GROUP = new ActionMap();
  /**
   * Assigned at the end of the static block, after every action has been added to the map.
   */
  private static final MenuBarSettings MENU_BAR;

  static {

    // Save uses S with the platform's primary modifier.
    ACTION_GROUP.add(SAVE_ACTION, FileTexts.name(), FileTexts.description())
        .setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask)
        .setIconAndText(CompareIcons.getSaveIcon(), FileTexts.label());
    // JobContext and ViewActions register into the same group before the navigation entries below
    // are added.
    JobContext.register(ACTION_GROUP);

    ViewActions.registerActions(ACTION_GROUP);

    // Next and previous use the arrow keys with Ctrl+Meta on macOS and with Alt elsewhere.
    ACTION_GROUP.add(NavigationActions.NEXT, NavigationTexts.nextName(), NavigationTexts.nextDescription())
        .setShortcut(KeyEvent.VK_RIGHT, Platform.isMacOs() ? ActionEvent.CTRL_MASK | ActionEvent.META_MASK : ActionEvent.ALT_MASK)
        .setIconAndText(Icons.nextIcon(), NavigationTexts.nextLabel());
    ACTION_GROUP.add(NavigationActions.PREVIOUS, NavigationTexts.previousName(), NavigationTexts.previousDescription())
        .setShortcut(KeyEvent.VK_LEFT, Platform.isMacOs() ? ActionEvent.CTRL_MASK | ActionEvent.META_MASK : ActionEvent.ALT_MASK)
        .setIconAndText(Icons.previousIcon(), NavigationTexts.previousLabel());

    // The layout shortcuts combine Ctrl with the secondary mask; digits 1 to 4 select All, HEAD +
    // Index, Index + Working Tree and Index Below, an order that differs from these declarations.
    ACTION_GROUP.add(ConflictSolverView.LAYOUT_ALL_ACTION, "All", "Show the HEAD, Index and working tree file content.")
        .setShortcut(KeyEvent.VK_1, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask())
        .setIconAndText(LayoutIcons.all(), "All");
    ACTION_GROUP.add(ConflictSolverView.LAYOUT_LEFT_MERGE_ACTION, "HEAD and Index", "Show the HEAD and Index file content.")  //$NON-NLS-2$
        .setShortcut(KeyEvent.VK_2, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask())
        .setIconAndText(LayoutIcons.headPlusIndex(), "HEAD + Index");
    ACTION_GROUP.add(ConflictSolverView.LAYOUT_LEFT_RIGHT_ABOVE_MERGE_ACTION, "HEAD and Working Tree Above Index", "Show the HEAD and working tree above the Index file content.")  //$NON-NLS-2$
        .setShortcut(KeyEvent.VK_4, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask())
        .setIconAndText(LayoutIcons.indexBelow(), "Index Below");
    ACTION_GROUP.add(ConflictSolverView.LAYOUT_RIGHT_MERGE_ACTION, "Index and Working Tree", "Show the Index and working tree file.")  //$NON-NLS-2$
        .setShortcut(KeyEvent.VK_3, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask())
        .setIconAndText(LayoutIcons.indexPlusWorkingTree(), "Index + Working Tree");

    NavigationActions.registerActions(ACTION_GROUP);

    ViewActions.registerConflictActions(ACTION_GROUP);
    ViewActions.registerSecondaryActions(ACTION_GROUP, true);

    ViewActions.registerToolActions(ACTION_GROUP);

    // Move up and down take a KeyStroke through setAccelerator, not setShortcut, using the arrow
    // keys with the secondary mask.
    ACTION_GROUP.add(NavigationActions.MOVE_UP, ChangeTexts.upName(), ChangeTexts.upDescription())
                .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, ShortcutModifiers.getSecondaryMask()))
                .setIconAndText(Icons.upIcon(), ChangeTexts.upLabel());

    ACTION_GROUP.add(NavigationActions.MOVE_DOWN, ChangeTexts.downName(), ChangeTexts.downDescription())
                .setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, ShortcutModifiers.getSecondaryMask()))
                .setIconAndText(Icons.downIcon(), ChangeTexts.downLabel());
    // Menus are built once here, after every action has been added, and are shared by all
    // instances.
    MENU_BAR = createMenus();
  }

  /**
   * Returns the shared map itself, not a copy, so changes through it reach every instance.
   */
  @NotNull
  public static ActionMap createAccelerators() {
    //noinspection ConstantConditions
    return ACTION_GROUP;
  }

  /**
   * A raw Map of the group's bindings, as getBindings returns it.
   */
  @NotNull
  public static Map getAcceleratorKeys() {
    Map map = ACTION_GROUP.getBindings();
    //noinspection ConstantConditions
    return map;
  }

  /**
   * Orders the layouts All, HEAD + Index, Index + Working Tree, Index Below, matching the digit
   * shortcuts 1 to 4.
   */
  private static void addLayoutActions(PopupMenuSettings menu) {
    menu.add(LAYOUT_ALL_ACTION);
    menu.add(LAYOUT_LEFT_MERGE_ACTION);
    menu.add(LAYOUT_RIGHT_MERGE_ACTION);
    menu.add(LAYOUT_LEFT_RIGHT_ABOVE_MERGE_ACTION);
  }

  /**
   * Created in the constructor, bound to the save action and exposed by getConflictSolver.
   */
  private final CommitEditorPanel commitEditor;

  public ConflictSolverView(@NotNull MergeController mergeController, @NotNull ParentWindow parentWindow, @NotNull LayoutFactory layoutFactory,
                            @NotNull PresenterHolder presenterHolder, @NotNull EnabledListener editorOptions, @NotNull TreeModels treeModels,
                            @NotNull ManagedFrame managedFrame, @NotNull WindowAccelerators repositoryModel, @NotNull FileCache fileCache) {
    // createRepositoryMenu below overrides the superclass hook and builds its menu from the shared
    // bar, map and bindings.
    super(ACTION_GROUP, ACTION_SETTINGS, repositoryModel, layoutFactory, managedFrame);
    commitEditor = new CommitEditorPanel(mergeController, editorOptions, parentWindow);
    // One refresher serves three ids: the refresh itself, its per-item refresh action and its
    // toggle action.
    ConflictRefresher conflictRefresher = new ConflictRefresher(mergeController, fileCache, parentWindow);
    register(SAVE_ACTION, commitEditor, layoutFactory);
    register(ManagedFrame.WINDOW_MENU_ID, managedFrame.getActionHandler(), layoutFactory);
    // Every handler below wraps the same merge controller given here.
    register(ViewActions.SHOW_LEFT, new ShowLeftAction(mergeController), layoutFactory);
    register(ViewActions.SHOW_RIGHT, new ShowRightAction(mergeController), layoutFactory);
    register(ViewActions.SHOW_ABOVE, new ShowAboveAction(mergeController), layoutFactory);
    register(ViewActions.SHOW_BELOW, new ShowBelowAction(mergeController), layoutFactory);
    register(ViewActions.SHOW_CENTER, new ShowCenterAction(mergeController), layoutFactory);
    register(NavigationActions.NEXT, new NextAction(mergeController), layoutFactory);
    register(NavigationActions.PREVIOUS, new PreviousAction(mergeController), layoutFactory);
    register(LAYOUT_ALL_ACTION, LayoutActions.createAll(mergeController), layoutFactory);
    register(LAYOUT_LEFT_MERGE_ACTION, LayoutActions.createLeftMerge(mergeController), layoutFactory);
    register(ConflictSolverView.LAYOUT_LEFT_RIGHT_ABOVE_MERGE_ACTION, LayoutActions.createLeftRightAboveMerge(mergeController), layoutFactory);
    register(ConflictSolverView.LAYOUT_RIGHT_MERGE_ACTION, LayoutActions.createRightMerge(mergeController), layoutFactory);
    // Stage and unstage act on the tree models, as move up and down below do.
    register(NavigationActions.STAGE, new TreeEntryAction(mergeController, treeModels.getStagedModel()), layoutFactory);
    register(NavigationActions.UNSTAGE, new TreeEntryAction(mergeController, treeModels.getUnstagedModel()), layoutFactory);

    register(ViewActions.CONFLICT_MERGE, ConflictActions.create(mergeController, presenterHolder, parentWindow), layoutFactory);
    register(ViewActions.REFRESH, conflictRefresher, layoutFactory);
    register(ViewActions.REFRESH_ITEM, conflictRefresher.getRefreshAction(), layoutFactory);
    register(ViewActions.TOGGLE, conflictRefresher.getToggleAction(), layoutFactory);
    // Next conflict also gets the file cache, which previous conflict does not.
    register(ViewActions.NEXT_CONFLICT, new NextConflictAction(mergeController, fileCache, parentWindow), layoutFactory);
    register(ViewActions.PREVIOUS_CONFLICT, new PreviousConflictAction(mergeController, parentWindow), layoutFactory);

    // The unstaged model handles move up and the staged model handles move down.
    register(NavigationActions.MOVE_UP, treeModels.getUnstagedModel(), layoutFactory);
    register(NavigationActions.MOVE_DOWN, treeModels.getStagedModel(), layoutFactory);

  }


  @NotNull
  @Override
  protected RepositoryMenu createRepositoryMenu(@NotNull WindowAccelerators repositoryModel) {
    // Uses the menu bar settings built in the static block, so the menu matches the shared
    // definitions.
    RepositoryMenu viewContent = new RepositoryMenu(repositoryModel, MENU_BAR, ACTION_GROUP, ACTION_GROUP.getBindings());
    //noinspection ConstantConditions
    return viewContent;
  }

  public CommitEditorPanel getConflictSolver() {
    return commitEditor;
  }

  /**
   * Each call builds a new toolbar: save, then move up, move down and stage, then next and
   * previous, with each id resolved against this instance's actions.
   */
  public JComponent createToolbar() {
    ToolBarSettings settings = new ToolBarSettings();
    settings.add(SAVE_ACTION);
    settings.setSeparator(false);
    settings.add(NavigationActions.MOVE_UP);
    settings.add(NavigationActions.MOVE_DOWN);
    settings.add(NavigationActions.STAGE);
    settings.setSeparator(false);
    settings.add(NavigationActions.NEXT);
    settings.add(NavigationActions.PREVIOUS);

    ToolBarBuilder builder = ToolBarBuilder.create("conflict-solver", ToolButtonFactory.instance);

    settings.applyTo(builder, getActions());

    return builder.getComponent();
  }

  /**
   * Builds a fresh menu bar on each call from the shared settings, this instance's actions and the
   * frame's menu factory.
   */
  public JMenuBar createMenuBar(ManagedFrame frame) {
    return MENU_BAR.build(getActions(), frame.createMenuFactory());
  }

  /**
   * The window entry uses the frame's window menu id, which the constructor binds to the frame's
   * action handler.
   */
  private static PopupMenuSettings createFileMenu() {
    PopupMenuSettings menu = new PopupMenuSettings(MenuLabels.fileMenu());
    menu.add(SAVE_ACTION);
    menu.addSeparator();
    menu.add(ManagedFrame.WINDOW_MENU_ID);
    return menu;
  }

  /**
   * Groups the view items, then the secondary items, then next and previous.
   */
  private static PopupMenuSettings createViewMenu() {
    PopupMenuSettings menu = new PopupMenuSettings(MenuLabels.viewMenu());

    ViewActions.addMenuItems(menu);
    menu.addSeparator();
    ViewActions.addSecondaryMenuItems(menu, true);
    menu.addSeparator();
    menu.add(NavigationActions.NEXT);
    menu.add(NavigationActions.PREVIOUS);
    return menu;
  }

  /**
   * Besides the four layouts, this menu carries the navigation and tool items.
   */
  private static PopupMenuSettings createLayoutMenu() {
    PopupMenuSettings menu = new PopupMenuSettings(MenuLabels.layoutMenu());
    addLayoutActions(menu);
    
    menu.addSeparator();
    NavigationActions.addMenuItems(menu);
    menu.addSeparator();
    ViewActions.addToolItems(menu);
    return menu;
  }

  /**
   * Lists move up and move down before the conflict items.
   */
  private static PopupMenuSettings createActionsMenu() {
    PopupMenuSettings menu = new PopupMenuSettings(MenuLabels.actionsMenu());

    menu.add(NavigationActions.MOVE_UP);
    menu.add(NavigationActions.MOVE_DOWN);
    menu.addSeparator();
    ViewActions.addConflictItems(menu);
    
    return menu;
  }

  private static PopupMenuSettings createWindowMenu() {
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getWindow());
    menu.addMenu("window");
    return menu;
  }

  /**
   * Called once from the static block; the bar reads File, View, Layout, Actions, Window.
   */
  private static MenuBarSettings createMenus() {
    MenuBarSettings menuBar = new MenuBarSettings("Conflict Solver");
    menuBar.add(ConflictSolverView.createFileMenu());
    menuBar.add(ConflictSolverView.createViewMenu());
    menuBar.add(ConflictSolverView.createLayoutMenu());
    menuBar.add(ConflictSolverView.createActionsMenu());
    menuBar.add(ConflictSolverView.createWindowMenu());

    return menuBar;
  }
}
