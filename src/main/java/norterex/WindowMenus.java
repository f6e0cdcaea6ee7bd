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

/**
 * Menus, toolbars and popups for one window. Registered instances sit in a static set so
 * refreshAll can rebuild all of them.
 */
public final class WindowMenus {
	/**
	 * Membership uses identity, since equals is not overridden. Only register and unregister
	 * change it, each asserting a single add or remove.
	 */
	private static final Collection openWindows = new HashSet();
	private final ToolBarBuilder contentPanel;
	final ChangeListModel popupController;
	private final Map actionMap;
	final UiSettings menuModel;
	private final AcceleratorSettings frameHost;
	JPopupMenu popupMenu;
	JPopupMenu secondaryPopupMenu;

	@NotNull
	public static MenuBarSettings createHiddenFrame() {
		PopupMenuSettings menu = new PopupMenuSettings(MenuLabels2.getWindow());
		menu.add(ActionKeys.newProjectWindowKey);
		MenuBarSettings menuFactory = new MenuBarSettings("Hidden Frame");
		menuFactory.add(menu);
		return menuFactory;
	}

	/**
	 * Rebinds shortcuts, rebuilds cached popups and reinstalls the toolbar for every registered
	 * window.
	 */
	public static void refreshAll() {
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
		menu.add(ActionIds.directoryMenuFirst);
		if (Platform.isMac()) {
			menu.add(ActionIds.macMenuEntry);
		}
		menu.add(ActionIds.directoryMenuSecond);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuThird);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuFourth);
		menu.add(ActionIds.directoryMenuFifth);
		menu.add(ActionIds.directoryMenuSixth);
		menu.add(ActionIds.directoryMenuSeventh);
		menu.add(ActionIds.directoryMenuEighth);
		menu.add(ActionIds.directoryMenuNinth);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuTenth);
		menu.add(ActionIds.directoryMenuEleventh);
		menu.add(ActionIds.directoryMenuTwelfth);
		menu.add(ActionIds.directoryMenuThirteenth);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuFourteenth);
		menu.add(ActionIds.directoryMenuFifteenth);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuLast);
		menu.finish();
		return menu;
	}

	@NotNull
	public static PopupMenuSettings createFileMenu() {
		PopupMenuSettings menu = new PopupMenuSettings("File");
		menu.add(ActionIds.directoryMenuFirst);
		menu.add(ActionIds.fileMenuSecond);
		menu.add(ActionIds.fileMenuThird);
		if (Platform.isMac()) {
			menu.add(ActionIds.macMenuEntry);
		}
		menu.add(ActionIds.directoryMenuSecond);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuThird);
		menu.addSeparator();
		menu.add(ActionIds.directoryMenuFourth);
		menu.add(ActionIds.directoryMenuFifth);
		menu.add(ActionIds.fileMenuEighth);
		menu.add(ActionIds.directoryMenuEighth);
		menu.add(ActionIds.fileMenuTenth);
		menu.addSeparator();
		menu.add(ActionIds.fileMenuEleventh);
		menu.add(ActionIds.fileMenuTwelfth);
		menu.add(ActionIds.directoryMenuNinth);
		menu.addSeparator();
		menu.add(ActionIds.fileMenuLast);
		menu.finish();
		return menu;
	}

	@NotNull
	public static PopupMenuSettings createPushableCommitsMenu() {
		PopupMenuSettings menu = new PopupMenuSettings("Pushable Commits");
		menu.add(ActionIds.pushableCommitsEntry);
		return menu;
	}

	@NotNull
	public static ToolBarSettings createMainToolbarLayout() {
		ToolBarSettings settings;
		if (Platform.isMac()) {
			settings = new ToolBarSettings();
			settings.add(ActionIds.directoryMenuThirteenth);
			settings.add(ActionIds.directoryMenuTenth);
			settings.add(ActionIds.directoryMenuEleventh);
			settings.setSeparator(false);
			settings.add(ActionIds.toolbarFourth);
			settings.add(ActionIds.toolbarFifth);
			settings.add(ActionIds.directoryMenuThird);
			settings.setSeparator(true);
			settings.add(ActionIds.directoryMenuFourth);
			settings.add(ActionIds.directoryMenuFifth);
			settings.add(ActionIds.fileMenuEleventh);
			settings.add(ActionIds.directoryMenuNinth);
			settings.setSeparator(true);
			settings.add(ActionIds.fileMenuSecond);
			settings.add(ActionIds.directoryMenuSecond);
			settings.setSeparator(false);
			settings.add(ActionIds.toolbarThirteenth);
			settings.setSeparator(false);
			settings.add(ActionIds.toolbarPenultimate);
			settings.add(ActionIds.toolbarLast);
			return settings;
		} else {
			settings = new ToolBarSettings();
			settings.add(ActionIds.directoryMenuLast);
			settings.setSeparator(false);
			settings.add(ActionIds.directoryMenuThirteenth);
			settings.add(ActionIds.directoryMenuTenth);
			settings.add(ActionIds.directoryMenuEleventh);
			settings.setSeparator(false);
			settings.add(ActionIds.directoryMenuThird);
			settings.setSeparator(false);
			settings.add(ActionIds.directoryMenuFourth);
			settings.add(ActionIds.directoryMenuFifth);
			settings.add(ActionIds.fileMenuEleventh);
			settings.add(ActionIds.directoryMenuNinth);
			settings.setSeparator(false);
			settings.add(ActionIds.toolbarFifth);
			settings.add(ActionIds.toolbarThirteenth);
			settings.add(ActionIds.toolbarFourth);
			settings.setSeparator(false);
			settings.add(ActionIds.fileMenuSecond);
			settings.add(ActionIds.directoryMenuSecond);
			settings.setSeparator(true);
			settings.add(ActionIds.toolbarPenultimate);
			settings.add(ActionIds.toolbarLast);
			return settings;
		}
	}

	/**
	 * Does not register; register must be called to bind actions and to join refreshAll.
	 */
	public WindowMenus(@NotNull AcceleratorSettings frameAccelerators, @NotNull UiSettings menuModel, @NotNull ChangeListModel contentSelectionModel) {
		this.contentPanel = ToolBarBuilder.create(MenuLabels2.getProject(), ToolButtonFactory.instance);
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
	public JMenuBar createMenuBar(ManagedFrame frame, MenuBarSettings menuFactory) {
		return menuFactory.build(this.actionMap, frame.createMenuFactory());
	}

	/**
	 * All setup runs before the add, so a failure in setup leaves the window out of openWindows.
	 */
	public void register() {
		Assert.isTrue(!openWindows.contains(this));
		this.bindActions();
		this.installAccelerators();
		this.rebuildPopupMenus();
		openWindows.add(this);
	}

	public void unregister() {
		// The removal runs as the assertion's argument, so it always happens; the assertion fails
		// if the window was not registered.
		Assert.isTrue(openWindows.remove(this));
	}

	public void installDirectoryToolbar(@NotNull ToolBarBuilder toolbarPlaceholder) {
		ToolBarSettings toolbar = new ToolBarSettings();
		toolbar.add(ActionIds.directoryToolbarFirst);
		toolbar.setSeparator(false);
		toolbar.add(ActionIds.directoryToolbarSecond);
		toolbar.add(ActionIds.directoryToolbarThird);
		toolbar.add(ActionIds.directoryToolbarLast);
		toolbar.applyTo(toolbarPlaceholder, this.actionMap);
	}

	public void installFileToolbar(@NotNull ToolBarBuilder filePanel) {
		ToolBarSettings toolbar = new ToolBarSettings();
		toolbar.add(ActionIds.fileToolbarFirst);
		toolbar.setSeparator(false);
		toolbar.add(ActionIds.fileToolbarSecond);
		toolbar.applyTo(filePanel, this.actionMap);
	}

	public void installPushableCommitsToolbar(@NotNull ToolBarBuilder secondaryToolbarPlaceholder) {
		ToolBarSettings toolbar = new ToolBarSettings();
		toolbar.add(ActionIds.pushableCommitsToolbarFirst);
		toolbar.setSeparator(false);
		toolbar.add(ActionIds.pushableCommitsToolbarSecond);
		toolbar.add(ActionIds.pushableCommitsToolbarLast);
		toolbar.applyTo(secondaryToolbarPlaceholder, this.actionMap);
	}

	@NotNull
	public PopupProvider getRefreshingPopupProvider() {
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

	/**
	 * The key must be in the action map, otherwise the assertion fails; disabled actions are
	 * ignored.
	 */
	public void runAction(@NotNull ActionId actionKey) {
		BaseAction action = (BaseAction)Assert.notNull(this.actionMap.get(actionKey));
		if (action.isEnabled()) {
			action.doAction();
		}
	}

	/**
	 * Installs the configured toolbar into the content panel, wired to this window's actions.
	 */
	private void installAccelerators() {
		ToolBarSettings toolBar = this.menuModel.getToolBar();
		toolBar.applyTo(this.contentPanel, this.actionMap);
	}

	/**
	 * Built in advance so the primary and secondary providers can return cached menus; both stay
	 * null until register runs.
	 */
	private void rebuildPopupMenus() {
		this.popupMenu = this.buildPopupMenu(this.menuModel.getFilePopupMenu());
		this.secondaryPopupMenu = this.buildPopupMenu(this.menuModel.getPushableCommitsPopupMenu());
	}

	/**
	 * finish must come before build; no second argument is passed.
	 */
	JPopupMenu buildPopupMenu(@NotNull PopupMenuSettings menu) {
		menu.finish();
		return menu.build(this.actionMap, null);
	}

	/**
	 * Adds every action in the map to the project key map; refreshAll repeats this.
	 */
	private void bindActions() {
		KeyMap shortcuts = this.frameHost.getProjectAccelerators();
		Iterator iterator = this.actionMap.values().iterator();
		while(iterator.hasNext()) {
			BaseAction action = (BaseAction)iterator.next();
			shortcuts.add(action);
		}
	}
}
