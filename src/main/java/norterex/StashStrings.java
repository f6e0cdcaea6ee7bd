/*
 * Supplies the titles, labels and descriptions of the save, apply and drop stash actions as static
 * methods.
 */
package norterex;

/**
 * Texts of the stash actions.
 */
public final class StashStrings {
	/**
	 * Private, so the class is only used through its static methods.
	 */
	private StashStrings() {
	}

	public static String saveStashTitle() {
		return CommonTexts.localize("Save Stash");
	}

	/**
	 * Uses the same localization key as the title.
	 */
	public static String saveStashLabel() {
		return CommonTexts.localize("Save Stash");
	}

	public static String saveButtonText() {
		return CommonTexts.localize("Save");
	}

	public static String saveStashDescription() {
		return "Save the local changes to a new stash and revert the working tree to HEAD.";
	}

	public static String applyStashTitle() {
		return CommonTexts.localize("Apply Stash");
	}

	public static String applyStashDescription() {
		return "Apply a stash to the working tree.";
	}

	public static String dropStashTitle() {
		return CommonTexts.localize("Drop Stash");
	}

	public static String dropStashDescription() {
		return "Delete a stash.";
	}
}
