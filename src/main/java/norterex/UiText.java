package norterex;

/**
 * Label texts of fields that introduce further input.
 */
public final class UiText {
	private UiText() {
	}

	/**
	 * The text followed by a colon, e.g. "Into a non-default remote branch:".
	 */
	public static String format(String text) {
		return CommonTexts.localize(text) + ":";
	}
}
