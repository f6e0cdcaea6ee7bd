package norterex;

/**
 * Texts of the actions that move the current change between the panes.
 */
final class ChangeTexts {
	private ChangeTexts() {
	}

	public static String upName() {
		return "Take Change Up";
	}

	public static String upDescription() {
		return "Take the HEAD content into the Index, undoing its staged change.";
	}

	public static String upLabel() {
		return "Up";
	}

	public static String downName() {
		return "Take Change Down";
	}

	public static String downDescription() {
		return "Take the working tree change into the Index.";
	}

	public static String downLabel() {
		return "Down";
	}
}
