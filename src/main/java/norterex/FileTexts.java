package norterex;

/**
 * Texts of the conflict solver's save action.
 */
final class FileTexts {
	private FileTexts() {
	}

	public static String name() {
		return "Save";
	}

	public static String description() {
		return "Save the Index and working tree file.";
	}

	public static String label() {
		return "Save";
	}
}
