package norterex;

/**
 * Texts of the limit on how many files are opened at once.
 */
public final class OpenFilesMessages {
	private OpenFilesMessages() {
	}

	public static String getLimitPreferenceLabel() {
		return "Open at most";
	}

	public static String getFilesAtOnceLabel() {
		return "files at once";
	}
}
