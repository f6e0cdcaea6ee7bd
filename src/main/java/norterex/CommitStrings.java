/*
 * Supplies the fixed texts for the commit action and for choosing a commit message from the log;
 * titles and labels pass through CommonTexts.localize, while the two descriptions are returned
 * unchanged.
 */
package norterex;

/**
 * Texts of the commit action and the commit message selection.
 */
public final class CommitStrings {
	private CommitStrings() {
	}

	public static String commitTitle() {
		return CommonTexts.localize("Commit");
	}

	/**
	 * Gives the same text as commitTitle.
	 */
	public static String commitName() {
		return CommonTexts.localize("Commit");
	}

	public static String commitDescription() {
		return "Commit the selected or staged changes to the repository.";
	}

	public static String selectMessageTitle() {
		return CommonTexts.localize("Select Commit Message");
	}

	public static String selectLabel() {
		return CommonTexts.localize("Select");
	}

	public static String selectCommitLabel() {
		return CommonTexts.localize("Select a commit message from the log");
	}

	public static String selectCommitDescription() {
		return "Select the commit whose message should be used.";
	}
}
