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
		return "Take the current change into the pane above.";
	}

	public static String upLabel() {
		return "Up";
	}

	public static String downName() {
		return "Take Change Down";
	}

	public static String downDescription() {
		return "Take the current change into the pane below.";
	}

	public static String downLabel() {
		return "Down";
	}
}
