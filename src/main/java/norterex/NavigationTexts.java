/*
 * Supplies the fixed English name, description and short label of the next-change and
 * previous-change actions, one static method per text.
 */
package norterex;

/**
 * Texts of the change navigation actions.
 */
final class NavigationTexts {
	private NavigationTexts() {
	}

	public static String nextName() {
		return "Next Change";
	}

	public static String nextDescription() {
		return "Go to the next change.";
	}

	public static String nextLabel() {
		return "Next";
	}

	public static String previousName() {
		return "Previous Change";
	}

	public static String previousDescription() {
		return "Go to the previous change.";
	}

	public static String previousLabel() {
		return "Previous";
	}
}
