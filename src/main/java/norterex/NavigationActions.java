package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Action ids of the conflict solver's change navigation and of staging its file.
 */
final class NavigationActions {
	public static final ActionId NEXT = ActionId.of("navigate-next");
	public static final ActionId PREVIOUS = ActionId.of("navigate-previous");
	public static final ActionId MOVE_UP = ActionId.of("change-move-up");
	public static final ActionId MOVE_DOWN = ActionId.of("change-move-down");
	public static final ActionId STAGE = ActionId.of("file-stage");
	public static final ActionId UNSTAGE = ActionId.of("file-unstage");

	private NavigationActions() {
	}

	/**
	 * Defines stage and unstage; the other ids are defined by the window.
	 */
	public static void registerActions(@NotNull ActionMap definitions) {
		definitions.add(STAGE, "Stage", "Take the working tree file's content into the Index.")
				.setIconAndText(AppIcons.getStageIcon(), "Stage");
		definitions.add(UNSTAGE, "Unstage", "Take the HEAD content into the Index.")
				.setIconAndText(AppIcons.getUnstageIcon(), "Unstage");
	}

	public static void addMenuItems(@NotNull PopupMenuSettings menu) {
		menu.add(STAGE);
		menu.add(UNSTAGE);
	}
}
