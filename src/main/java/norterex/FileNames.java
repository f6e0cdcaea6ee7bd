package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Comparison of file names the way the file system does it: ignoring case on Windows and macOS.
 */
public final class FileNames {
	private FileNames() {
	}

	public static int compareNames(@NotNull String name1, @NotNull String name2) {
		return isCaseSensitive() ? name1.compareTo(name2) : name1.compareToIgnoreCase(name2);
	}

	public static boolean sameName(@NotNull String name1, @NotNull String name2) {
		return isCaseSensitive() ? name1.equals(name2) : name1.equalsIgnoreCase(name2);
	}

	private static boolean isCaseSensitive() {
		return !Platform.isWindows() && !Platform.isMacOs();
	}
}
