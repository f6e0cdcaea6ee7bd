package norterex;

/**
 * Fixed texts for checking out a commit.
 */
public final class CheckOutStrings {
	public static String getName() {
		return "Check Out";
	}

	/**
	 * The menu text, built from getName.
	 */
	public static String getLocalizedName() {
		return Resources.toMenuText(CommonTexts.localize(getName()));
	}

	public static String getDescription() {
		return "Check out a commit, optionally creating a new branch for it.";
	}

	public static String getActionName() {
		return "Check Out";
	}

	public static String getCommitActionLabel() {
		return "Check out a commit";
	}

	public static String getCommitPrompt() {
		return "Select the commit you want the working tree to be switched to.";
	}
}
