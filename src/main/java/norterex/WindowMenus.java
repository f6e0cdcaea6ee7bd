/*
 * Builds the popups and main toolbar of one project window from a shared action map, and tracks
 * every registered window in a static set so refreshAll can rebuild them all together. Static
 * methods produce the default menu and toolbar layouts, with some entries added or reordered on
 * macOS. register binds each action to the project accelerators, installs the toolbar and builds
 * the file and pushable-commits popups before adding the window to the set; unregister removes it.
 * The popup providers read menus built here, and runAction invokes one action from the map.
 */
package norterex;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import org.jetbrains.annotations.NotNull;

public final class WindowMenus {
	/**
	 * Shared by all instances and not synchronized; WindowMenus does not override equals, so
	 * membership is by identity.
	 */
	private static final Collection openWindows = new HashSet();
	private final ToolBarBuilder contentPanel;
	final ChangeListModel popupController;
	/**
	 * A LinkedHashMap keyed by action id that keeps insertion order; this class only reads it, and
	 * callers fill it through getActionMap.
	 */
	private final Map actionMap;
	final UiSettings menuModel;
	private final AcceleratorSettings frameHost;
	/**
	 * Both popup fields stay null until register or refreshAll calls rebuildPopupMenus.
	 */
	JPopupMenu popupMenu;
	JPopupMenu secondaryPopupMenu;

	@NotNull
	public static MenuBarSettings createHiddenFrame() {
		PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getWindow());
		// The hidden frame's menu bar holds a single Window menu with the new-project-window
		// entry.
		menu.add(ActionKeys.newProjectWindowKey);
		MenuBarSettings menuFactory = new MenuBarSettings("Hidden Frame");
		menuFactory.add(menu);
		return menuFactory;
	}

	public static void refreshAll() {
		// Each window is rebound, its popups rebuilt and its toolbar reinstalled, an order that
		// differs from register, where the toolbar is installed before the popups are built.
		Iterator iterator = openWindows.iterator();
		while(iterator.hasNext()) {
			WindowMenus windowMenu = (WindowMenus)iterator.next();
			windowMenu.bindActions();
			windowMenu.rebuildPopupMenus();
			windowMenu.installAccelerators();
		}
	}

	@NotNull
	public static PopupMenuSettings createDirectoryMenu() {
		PopupMenuSettings menu = new PopupMenuSettings("Directory");
		menu.add(ActionIds.query);
		// revealInFinder is added only on macOS, in both the directory and the file popup.
		if (Platform.isMac()) {
			menu.add(ActionIds.revealInFinder);
		}
		menu.add(ActionIds.log);
		menu.addSeparator();
		menu.add(ActionIds.commit);
		menu.addSeparator();
		menu.add(ActionIds.stage);
		menu.add(ActionIds.unstage);
		menu.add(ActionIds.undoLastCommit);
		menu.add(ActionIds.reset);
		menu.add(ActionIds.ignore);
		menu.add(ActionIds.discard);
		menu.addSeparator();
		menu.add(ActionIds.fetch);
		menu.add(ActionIds.push);
		menu.add(ActionIds.pushAdvanced);
		menu.add(ActionIds.sync);
		menu.addSeparator();
		menu.add(ActionIds.stashSave);
		menu.add(ActionIds.stashApply);
		menu.addSeparator();
		menu.add(ActionIds.refresh);
		menu.finish();
		return menu;
	}

	@NotNull
	public static PopupMenuSettings createFileMenu() {
		PopupMenuSettings menu = new PopupMenuSettings("File");
		menu.add(ActionIds.query);
		menu.add(ActionIds.showChanges);
		menu.add(ActionIds.compare2Files);
		if (Platform.isMac()) {
			menu.add(ActionIds.revealInFinder);
		}
		menu.add(ActionIds.log);
		menu.addSeparator();
		menu.add(ActionIds.commit);
		menu.addSeparator();
		menu.add(ActionIds.stage);
		menu.add(ActionIds.unstage);
		menu.add(ActionIds.resolve);
		menu.add(ActionIds.ignore);
		menu.add(ActionIds.remove);
		menu.addSeparator();
		menu.add(ActionIds.indexEditor);
		menu.add(ActionIds.conflictSolver);
		menu.add(ActionIds.discard);
		menu.addSeparator();
		menu.add(ActionIds.delete);
		menu.finish();
		return menu;
	}

	@NotNull
	public static PopupMenuSettings createPushableCommitsMenu() {
		PopupMenuSettings menu = new PopupMenuSettings("Pushable Commits");
		menu.add(ActionIds.pushCommits);
		return menu;
	}

	@NotNull
	public static ToolBarSettings createMainToolbarLayout() {
		ToolBarSettings settings;
		// The macOS layout has no refresh button and puts the branch actions before commit, while
		// the other layout starts with refresh and puts the branch actions after discard.
		if (Platform.isMac()) {
			settings = new ToolBarSettings();
			settings.add(ActionIds.sync);
			settings.add(ActionIds.fetch);
			settings.add(ActionIds.push);
			settings.setSeparator(false);
			settings.add(ActionIds.branchAdd);
			settings.add(ActionIds.branchSwitch);
			settings.add(ActionIds.commit);
			settings.setSeparator(true);
			settings.add(ActionIds.stage);
			settings.add(ActionIds.unstage);
			settings.add(ActionIds.indexEditor);
			settings.add(ActionIds.discard);
			settings.setSeparator(true);
			settings.add(ActionIds.showChanges);
			settings.add(ActionIds.log);
			settings.setSeparator(false);
			settings.add(ActionIds.merge);
			settings.setSeparator(false);
			settings.add(ActionIds.windowLayoutSetMain);
			settings.add(ActionIds.windowLayoutSetReview);
			return settings;
		} else {
			settings = new ToolBarSettings();
			settings.add(ActionIds.refresh);
			settings.setSeparator(false);
			settings.add(ActionIds.sync);
			settings.add(ActionIds.fetch);
			settings.add(ActionIds.push);
			settings.setSeparator(false);
			settings.add(ActionIds.commit);
			settings.setSeparator(false);
			settings.add(ActionIds.stage);
			settings.add(ActionIds.unstage);
			settings.add(ActionIds.indexEditor);
			settings.add(ActionIds.discard);
			settings.setSeparator(false);
			settings.add(ActionIds.branchSwitch);
			settings.add(ActionIds.merge);
			settings.add(ActionIds.branchAdd);
			settings.setSeparator(false);
			settings.add(ActionIds.showChanges);
			settings.add(ActionIds.log);
			settings.setSeparator(true);
			settings.add(ActionIds.windowLayoutSetMain);
			settings.add(ActionIds.windowLayoutSetReview);
			return settings;
		}
	}

	public WindowMenus(@NotNull AcceleratorSettings frameAccelerators, @NotNull UiSettings menuModel, @NotNull ChangeListModel contentSelectionModel) {
		// The content panel is created here, but its toolbar is installed only when register runs.
		this.contentPanel = ToolBarBuilder.create(MenuBarLabels.getProject(), ToolButtonFactory.instance);
		this.actionMap = new LinkedHashMap();
		this.popupController = contentSelectionModel;
		this.frameHost = frameAccelerators;
		this.menuModel = menuModel;
	}

	@NotNull
	public Map getActionMap() {
		return this.actionMap;
	}

	@NotNull
	public JComponent getContentPanel() {
		return this.contentPanel.getComponent();
	}

	@NotNull
	public JMenuBar createMenuBar(ManagedFrame frame, PopupMenuSettings menuFactory) {
		// Menu items are built from the shared action map, using a menu factory supplied by the
		// target frame.
		return menuFactory.buildMenuBar(this.actionMap, frame.createMenuFactory());
	}

	public void register() {
		// Registering the same window twice fails this assertion, and unregistering a window that
		// was never added fails the one in unregister.
		Assert.isTrue(!openWindows.contains(this));
		this.bindActions();
		this.installAccelerators();
		this.rebuildPopupMenus();
		openWindows.add(this);
	}

	public void unregister() {
		Assert.isTrue(openWindows.remove(this));
	}

	public void installDirectoryToolbar(@NotNull ToolBarBuilder toolbarPlaceholder) {
		ToolBarSettings toolbar = new ToolBarSettings();
		toolbar.add(ActionIds.viewRecursive);
		toolbar.setSeparator(false);
		toolbar.add(ActionIds.viewUnchanged);
		toolbar.add(ActionIds.viewUnversioned);
		toolbar.add(ActionIds.viewIgnored);
		// Each toolbar installer builds a fixed layout and applies it to the given placeholder
		// with the same action map.
		toolbar.applyTo(toolbarPlaceholder, this.actionMap);
	}

	public void installFileToolbar(@NotNull ToolBarBuilder filePanel) {
		ToolBarSettings toolbar = new ToolBarSettings();
		toolbar.add(ActionIds.stop);
		toolbar.setSeparator(false);
		toolbar.add(ActionIds.clearOutput);
		toolbar.applyTo(filePanel, this.actionMap);
	}

	public void installPushableCommitsToolbar(@NotNull ToolBarBuilder secondaryToolbarPlaceholder) {
		ToolBarSettings toolbar = new ToolBarSettings();
		toolbar.add(ActionIds.previewRefresh);
		toolbar.setSeparator(false);
		toolbar.add(ActionIds.previewPrevious);
		toolbar.add(ActionIds.previewNext);
		toolbar.applyTo(secondaryToolbarPlaceholder, this.actionMap);
	}

	@NotNull
	public PopupProvider getRefreshingPopupProvider() {
		// This provider builds a fresh directory popup on each request, while the other two return
		// the menus cached by rebuildPopupMenus.
		return new RootPopupProvider(this);
	}

	@NotNull
	public PopupProvider getPopupMenuProvider() {
		return new PrimaryPopupProvider(this);
	}

	@NotNull
	public PopupProvider getSecondaryPopupMenuProvider() {
		return new SecondaryPopupProvider(this);
	}

	public void runAction(@NotNull ActionId actionKey) {
		// An id missing from the map fails the assertion; a disabled action is skipped without
		// notice.
		BaseAction action = (BaseAction)Assert.notNull(this.actionMap.get(actionKey));
		if (action.isEnabled()) {
			action.doAction();
		}
	}

	private void installAccelerators() {
		// Installs the menu model's toolbar layout into the content panel.
		ToolBarSettings toolBar = this.menuModel.getToolBar();
		toolBar.install(this.contentPanel, this.actionMap);
	}

	private void rebuildPopupMenus() {
		this.popupMenu = this.buildPopupMenu(this.menuModel.getFilePopupMenu());
		this.secondaryPopupMenu = this.buildPopupMenu(this.menuModel.getPushableCommitsPopupMenu());
	}

	JPopupMenu buildPopupMenu(@NotNull PopupMenuSettings menu) {
		// finish runs before every build, so a layout does not need to be finished by whoever
		// created it.
		menu.finish();
		return menu.build(this.actionMap, null);
	}

	private void bindActions() {
		// Each action in the map is added to the frame host's project accelerators; refreshAll
		// repeats this for every open window.
		WindowAccelerators shortcuts = this.frameHost.getProjectAccelerators();
		Iterator iterator = this.actionMap.values().iterator();
		while(iterator.hasNext()) {
			BaseAction action = (BaseAction)iterator.next();
			shortcuts.add(action);
		}
	}
}
