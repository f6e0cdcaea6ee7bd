package norterex;

/**
 * Shared texts of menus and dialogs.
 */
public final class Resources {

	private Resources() {
	}

	/**
	 * The menu item text of a command that opens a dialog: its title followed by "...".
	 */
	public static String toMenuText(String title) {
		return title + "...";
	}

	public static String getTitle() {
		return CommonTexts.getDefaultTitle();
	}

	public static String getCancelText() {
		return CommonTexts.getCancelLabel();
	}

	/**
	 * The label of the button that closes a question without acting.
	 */
	public static String getButtonLabel() {
		return CommonTexts.getCancelLabel();
	}
}
