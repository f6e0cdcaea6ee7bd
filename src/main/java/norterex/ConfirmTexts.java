package norterex;

/**
 * Texts of the question asked before a modified merge is closed.
 */
final class ConfirmTexts {
	private ConfirmTexts() {
	}

	public static String title() {
		return "Close";
	}

	public static String message() {
		return "Do you want to close without saving?";
	}

	public static String detail() {
		return "Your changes to the merge result will be lost.";
	}
}
