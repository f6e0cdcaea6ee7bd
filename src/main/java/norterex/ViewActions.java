/*
 * Holds fixed action ids and sets them up in matching groups. Each register method adds
 * definitions, with a title and a description, to an action map. Each add method puts the same ids
 * into a popup menu: registerActions pairs with addMenuItems, registerSecondaryActions with
 * addSecondaryMenuItems, registerToolActions with addToolItems, and registerConflictActions with
 * addConflictItems. The conflict and refresh entries also get key shortcuts, and the two conflict
 * navigation entries get icons.
 */
package norterex;

import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Action ids, definitions and menu entries of the conflict solver's views: focusing a pane,
 * refreshing, switching the layout and working through the conflict blocks.
 */
final class ViewActions {
	/**
	 * The ids are created once as constants, so every caller shares the same id objects.
	 */
	public static final ActionId SHOW_LEFT = ActionId.of("view-show-left");
	public static final ActionId SHOW_RIGHT = ActionId.of("view-show-right");
	public static final ActionId SHOW_ABOVE = ActionId.of("view-show-above");
	public static final ActionId SHOW_BELOW = ActionId.of("view-show-below");
	public static final ActionId SHOW_CENTER = ActionId.of("view-show-center");
	public static final ActionId CONFLICT_MERGE = ActionId.of("conflict-merge");
	public static final ActionId REFRESH = ActionId.of("view-refresh");
	public static final ActionId REFRESH_ITEM = ActionId.of("view-refresh-item");
	public static final ActionId TOGGLE = ActionId.of("view-toggle-layout");
	public static final ActionId NEXT_CONFLICT = ActionId.of("conflict-next");
	public static final ActionId PREVIOUS_CONFLICT = ActionId.of("conflict-previous");

	private ViewActions() {
	}

	public static void registerActions(@NotNull ActionMap definitions) {
		// As the titles show, SHOW_LEFT is the HEAD pane, SHOW_CENTER the Index pane and
		// SHOW_RIGHT the working tree pane.
		definitions.add(SHOW_LEFT, "Focus HEAD", "Move the focus to the HEAD file content.");
		definitions.add(SHOW_RIGHT, "Focus Working Tree", "Move the focus to the working tree file content.");
		definitions.add(SHOW_ABOVE, "Focus Above", "Move the focus to the upper file content.");
		definitions.add(SHOW_BELOW, "Focus Below", "Move the focus to the Index file content below.");
		definitions.add(SHOW_CENTER, "Focus Index", "Move the focus to the Index file content.");
	}

	public static void registerConflictActions(@NotNull ActionMap definitions) {
		definitions.add(CONFLICT_MERGE, "Keep Both", "Keep both versions of the conflict at the caret and remove its markers.");
		// F7 without modifiers goes forward and Shift+F7 goes back, so the pair differs only by
		// Shift. Because add returns an object that can be chained, the shortcut and the icon are
		// set in the same statement.
		definitions.add(NEXT_CONFLICT, "Next Conflict", "Go to the next conflict.")
				.setShortcut(KeyEvent.VK_F7, 0)
				.setIconAndText(Icons.downIcon(), "Next Conflict");
		definitions.add(PREVIOUS_CONFLICT, "Previous Conflict", "Go to the previous conflict.")
				.setShortcut(KeyEvent.VK_F7, KeyEvent.SHIFT_MASK)
				.setIconAndText(Icons.upIcon(), "Previous Conflict");
	}

	/**
	 * With items, the refresh of the current file is added as well.
	 */
	public static void registerSecondaryActions(@NotNull ActionMap definitions, boolean items) {
		// F5 with no modifier; REFRESH is always defined, whatever the flag.
		definitions.add(REFRESH, "Refresh", "Find the conflicts again.").setShortcut(KeyEvent.VK_F5, 0);
		// When items is false, REFRESH_ITEM stays undefined in this map. addSecondaryMenuItems
		// takes the same flag, so passing the same value to both keeps the menu and the
		// definitions in step.
		if (items) {
			definitions.add(REFRESH_ITEM, "Refresh File", "Find the conflicts of the shown file again.");
		}
	}

	public static void registerToolActions(@NotNull ActionMap definitions) {
		definitions.add(TOGGLE, "Toggle Layout", "Switch between the side by side and the stacked layout.");
	}

	public static void addMenuItems(@NotNull PopupMenuSettings menu) {
		// The menu order differs from the registration order: the center pane sits between left
		// and right here.
		menu.add(SHOW_LEFT);
		menu.add(SHOW_CENTER);
		menu.add(SHOW_RIGHT);
		menu.add(SHOW_ABOVE);
		menu.add(SHOW_BELOW);
	}

	public static void addSecondaryMenuItems(@NotNull PopupMenuSettings menu, boolean items) {
		menu.add(REFRESH);
		if (items) {
			menu.add(REFRESH_ITEM);
		}
	}

	public static void addToolItems(@NotNull PopupMenuSettings menu) {
		menu.add(TOGGLE);
	}

	public static void addConflictItems(@NotNull PopupMenuSettings menu) {
		menu.add(CONFLICT_MERGE);
		// The separator sets the editing action apart from the two navigation actions.
		menu.addSeparator();
		menu.add(NEXT_CONFLICT);
		menu.add(PREVIOUS_CONFLICT);
	}
}
