package norterex;

/**
 * Labels shared by several dialogs.
 */
public final class CommonLabels {
	private CommonLabels() {
	}

	public static String getDirectory() {
		return "Directory";
	}

	public static String getName() {
		return "Name";
	}
}
