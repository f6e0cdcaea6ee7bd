package norterex;

/**
 * Texts of the commit action and the commit message selection.
 */
public final class CommitStrings {
	private CommitStrings() {
	}

	public static String commitTitle() {
		return Localizer2.localize("Commit");
	}

	public static String commitName() {
		return Localizer2.localize("Commit");
	}

	public static String commitDescription() {
		return "Commit the selected or staged changes to the repository.";
	}

	public static String selectMessageTitle() {
		return Localizer2.localize("Select Commit Message");
	}

	public static String selectLabel() {
		return Localizer2.localize("Select");
	}

	public static String selectCommitLabel() {
		return Localizer2.localize("Select a commit message from the log");
	}

	public static String selectCommitDescription() {
		return "Select the commit whose message should be used.";
	}
}
