package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Paths in the form file patterns are matched against.
 */
public final class PathPatterns {
	private PathPatterns() {
	}

	/**
	 * Separators become '/', on Windows the path is lower-cased as its file names ignore case.
	 */
	@Nullable
	public static String normalize( @Nullable String path ) {
		if ( path == null ) {
			return null;
		}
		final String normalized = path.replace( '\\', '/' );
		return Platform.isWindows() ? normalized.toLowerCase() : normalized;
	}
}
