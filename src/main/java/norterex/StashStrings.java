package norterex;

/**
 * Texts of the stash actions.
 */
public final class StashStrings {
	private StashStrings() {
	}

	public static String saveStashTitle() {
		return Localizer2.localize("Save Stash");
	}

	public static String saveStashLabel() {
		return Localizer2.localize("Save Stash");
	}

	public static String saveButtonText() {
		return Localizer2.localize("Save");
	}

	public static String saveStashDescription() {
		return "Save the local changes to a new stash and revert the working tree to HEAD.";
	}

	public static String applyStashTitle() {
		return Localizer2.localize("Apply Stash");
	}

	public static String applyStashDescription() {
		return "Apply a stash to the working tree.";
	}

	public static String dropStashTitle() {
		return Localizer2.localize("Drop Stash");
	}

	public static String dropStashDescription() {
		return "Delete a stash.";
	}
}
