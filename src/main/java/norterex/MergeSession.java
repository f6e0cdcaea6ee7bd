/*
 * Defines the conflict solver's actions once for every window and binds them again in each
 * session. The static block adds each definition and keystroke to the shared ACTIONS map, then
 * builds MENU_BAR from their ids. Each constructor registers action objects tied to its own
 * MergeController under those ids and builds a toolbar from some of them. createMenuBar and the
 * toolbar both read the bound actions through getActions. start calls init, and stop clears the
 * save state before dispose.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;

/**
 * Actions of a conflict solver window: saving the merge result, working through its conflict
 * blocks and changes, and its layouts. The definitions and the menu bar are shared by every
 * conflict solver; each session binds them to its own merge controller.
 */
public final class MergeSession extends ActionSet {
	/**
	 * These ids belong to this window kind alone; the other entries come from the ids of
	 * ViewActions, NavigationActions and JobContext.
	 */
	private static final ActionId SAVE = ActionId.of("file-save");
	private static final ActionId LAYOUT_ALL = ActionId.of("view-layout-all");
	private static final ActionId LAYOUT_LEFT_MERGE = ActionId.of("view-layout-left-merge");
	private static final ActionId LAYOUT_RIGHT_MERGE = ActionId.of("view-layout-right-merge");
	private static final ActionId LAYOUT_LEFT_RIGHT_ABOVE_MERGE = ActionId.of("view-layout-left-right-above-merge");

	/**
	 * Both are static, so every session shares one context and one definition map;
	 * createAccelerators hands out this same map.
	 */
	private static final ActionContext ACTION_CONTEXT = new ActionContext();
	private static final ActionMap ACTIONS = new ActionMap();
	/**
	 * It is assigned at the end of the static block, after every id it names has been added to
	 * ACTIONS.
	 */
	private static final MenuBarSettings MENU_BAR;

	static {
		ACTIONS.add(SAVE, "Save", "Save the merge result to the working tree file.")
				.setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask)
				.setIconAndText(CompareIcons.getSaveIcon(), "Save");
		JobContext.register(ACTIONS);
		ViewActions.registerSecondaryActions(ACTIONS, false);
		ViewActions.registerConflictActions(ACTIONS);
		// Next and Previous use Ctrl+Meta with the arrow key on macOS and Alt with the arrow key
		// elsewhere; the OR combines the two modifier bits into one mask.
		ACTIONS.add(NavigationActions.NEXT, NavigationTexts.nextName(), NavigationTexts.nextDescription())
				.setShortcut(KeyEvent.VK_RIGHT, Platform.isMacOs() ? ActionEvent.CTRL_MASK | ActionEvent.META_MASK : ActionEvent.ALT_MASK)
				.setIconAndText(Icons.nextIcon(), NavigationTexts.nextLabel());
		ACTIONS.add(NavigationActions.PREVIOUS, NavigationTexts.previousName(), NavigationTexts.previousDescription())
				.setShortcut(KeyEvent.VK_LEFT, Platform.isMacOs() ? ActionEvent.CTRL_MASK | ActionEvent.META_MASK : ActionEvent.ALT_MASK)
				.setIconAndText(Icons.previousIcon(), NavigationTexts.previousLabel());
		// Keys 1 to 4 pick the layouts in the same order as MergeController's layout constants 0
		// to 3, all with Ctrl plus the secondary modifier.
		ACTIONS.add(LAYOUT_ALL, "All", "Show the left, merged and right file content side by side.")
				.setShortcut(KeyEvent.VK_1, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask());
		ACTIONS.add(LAYOUT_LEFT_MERGE, "Left and Merged", "Show the left and the merged file content.")
				.setShortcut(KeyEvent.VK_2, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask());
		ACTIONS.add(LAYOUT_RIGHT_MERGE, "Merged and Right", "Show the merged and the right file content.")
				.setShortcut(KeyEvent.VK_3, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask());
		ACTIONS.add(LAYOUT_LEFT_RIGHT_ABOVE_MERGE, "Left and Right Above Merged", "Show the left and right above the merged file content.")
				.setShortcut(KeyEvent.VK_4, ActionEvent.CTRL_MASK | ShortcutModifiers.getSecondaryMask());
		ViewActions.registerToolActions(ACTIONS);
		// MenuBarSettings.build later leaves out any menu with no bound action, so ids named here
		// without a registered action can drop whole menus.
		MENU_BAR = createMenus();
	}

	@NotNull
	public static ActionMap createAccelerators() {
		return ACTIONS;
	}

	@NotNull
	public static Map getAcceleratorKeys() {
		return ACTIONS.getBindings();
	}

	@NotNull
	private final SessionState state;
	@NotNull
	private final JComponent toolBar;

	public MergeSession(@NotNull MergeController controller, @NotNull ParentWindow parent, @NotNull LayoutFactory layoutFactory,
	                    @NotNull PresenterHolder presenterHolder, @NotNull final MergePanel panel, @NotNull StatusTracker status,
	                    @NotNull ManagedFrame frame, @NotNull WindowAccelerators accelerators, @NotNull FileCache fileCache) {
		super(ACTIONS, ACTION_CONTEXT, accelerators, layoutFactory, frame);
		// The panel shows the unsaved state in its title; a loaded or saved result counts as unmodified.
		state = new SessionState(new EnabledListener() {
			public void setEnabled(boolean modified) {
				panel.setModified(modified);
				// Reporting unmodified also moves the controller's saved mark, so isModified
				// counts only edits made after this point.
				if (!modified) {
					controller.markSaved();
				}
			}
		}, parent);
		// One refresher serves both the refresh entry and its toggle action.
		ConflictRefresher refresher = new ConflictRefresher(controller, fileCache, parent);
		register(SAVE, state, layoutFactory);
		register(JobContext.WINDOW_MENU_ID, frame.getActionHandler(), layoutFactory);
		register(ViewActions.REFRESH, refresher, layoutFactory);
		register(ViewActions.TOGGLE, refresher.getToggleAction(), layoutFactory);
		// Each register call binds an id defined in the static block to an action working on this
		// session's controller.
		register(ViewActions.CONFLICT_MERGE, ConflictActions.create(controller, presenterHolder, parent), layoutFactory);
		register(ViewActions.NEXT_CONFLICT, new NextConflictAction(controller, fileCache, parent), layoutFactory);
		register(ViewActions.PREVIOUS_CONFLICT, new PreviousConflictAction(controller, parent), layoutFactory);
		register(NavigationActions.NEXT, new NextAction(controller), layoutFactory);
		register(NavigationActions.PREVIOUS, new PreviousAction(controller), layoutFactory);
		register(LAYOUT_ALL, LayoutActions.createAll(controller), layoutFactory);
		register(LAYOUT_LEFT_MERGE, LayoutActions.createLeftMerge(controller), layoutFactory);
		register(LAYOUT_RIGHT_MERGE, LayoutActions.createRightMerge(controller), layoutFactory);
		register(LAYOUT_LEFT_RIGHT_ABOVE_MERGE, LayoutActions.createLeftRightAboveMerge(controller), layoutFactory);

		// The toolbar has three groups: Save, the conflict steps and the change steps, with
		// setSeparator called between groups.
		ToolBarSettings settings = new ToolBarSettings();
		settings.add(SAVE);
		settings.setSeparator(false);
		settings.add(ViewActions.NEXT_CONFLICT);
		settings.add(ViewActions.PREVIOUS_CONFLICT);
		settings.setSeparator(false);
		settings.add(NavigationActions.NEXT);
		settings.add(NavigationActions.PREVIOUS);
		ToolBarBuilder builder = ToolBarBuilder.create("conflict-solver", ToolButtonFactory.instance);
		// Only ids with an action bound in this session are available from getActions when the
		// toolbar is filled.
		settings.applyTo(builder, getActions());
		toolBar = builder.getComponent();
	}

	@NotNull
	@Override
	protected RepositoryMenu createRepositoryMenu(@NotNull WindowAccelerators accelerators) {
		return new RepositoryMenu(accelerators, MENU_BAR, ACTIONS, ACTIONS.getBindings());
	}

	/**
	 * A new menu bar for the given frame on each call.
	 */
	@NotNull
	public JMenuBar createMenuBar(@NotNull ManagedFrame frame) {
		// The frame's own menu factory is passed as the section adder, and it fills the named
		// sections of the shared layout.
		return MENU_BAR.build(getActions(), frame.createMenuFactory());
	}

	@NotNull
	public JComponent getView() {
		return toolBar;
	}

	/**
	 * The save action of the merge result.
	 */
	@NotNull
	public SessionState getState() {
		return state;
	}

	public void start() {
		init();
	}

	/**
	 * Stops watching the merge result and releases the bound actions.
	 */
	public void stop() {
		// The state is cleared before dispose releases the bound actions.
		state.export(null, null, null);
		dispose();
	}

	private static MenuBarSettings createMenus() {
		// The bar holds File, View, Actions and Window in the order they are added below, and
		// addSeparator splits the groups inside each menu.
		PopupMenuSettings file = new PopupMenuSettings(MenuLabels.fileMenu());
		file.add(SAVE);
		file.addSeparator();
		file.add(JobContext.WINDOW_MENU_ID);

		PopupMenuSettings view = new PopupMenuSettings(MenuLabels.viewMenu());
		view.add(ViewActions.REFRESH);
		view.addSeparator();
		view.add(LAYOUT_ALL);
		view.add(LAYOUT_LEFT_MERGE);
		view.add(LAYOUT_RIGHT_MERGE);
		view.add(LAYOUT_LEFT_RIGHT_ABOVE_MERGE);
		ViewActions.addToolItems(view);

		PopupMenuSettings actions = new PopupMenuSettings(MenuLabels.actionsMenu());
		ViewActions.addConflictItems(actions);
		actions.addSeparator();
		actions.add(NavigationActions.NEXT);
		actions.add(NavigationActions.PREVIOUS);

		PopupMenuSettings window = new PopupMenuSettings(MenuBarLabels.getWindow());
		// The Window menu holds only the entries added under the id "window".
		window.addMenu("window");

		MenuBarSettings menuBar = new MenuBarSettings("Conflict Solver");
		menuBar.add(file);
		menuBar.add(view);
		menuBar.add(actions);
		menuBar.add(window);
		return menuBar;
	}
}
