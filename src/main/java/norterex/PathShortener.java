/*
 * Replaces a leading user home directory with "~" for display, through one shared instance that
 * reads user.home once; on Windows, or with no home set, paths come back unchanged.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Shortens absolute paths for display: a path in the user's home directory starts with "~".
 */
public final class PathShortener {
	private static final PathShortener INSTANCE = new PathShortener(System.getProperty("user.home"));

	private final String home;

	@NotNull
	public static PathShortener getInstance() {
		return INSTANCE;
	}

	private PathShortener(String home) {
		this.home = home;
	}

	@NotNull
	public String shorten(@NotNull String path) {
		if (home == null || home.length() == 0 || Platform.isWindows()) {
			return path;
		}
		if (path.equals(home)) {
			return "~";
		}
		// Requiring the separator keeps a sibling such as /home/u2 from matching the home /home/u.
		if (path.startsWith(home + File.separator)) {
			return "~" + path.substring(home.length());
		}
		return path;
	}
}
