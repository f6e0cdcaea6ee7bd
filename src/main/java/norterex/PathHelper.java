package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Conversions between files and repository paths.
 */
public final class PathHelper {
	private PathHelper() {
	}

	/**
	 * The path of the file below the root, or null if the file is not inside the root.
	 */
	@Nullable
	public static RepoPath toRepoPath(@NotNull File root, @NotNull File file) {
		String rootPath = root.getAbsoluteFile().toPath().normalize().toString();
		String filePath = file.getAbsoluteFile().toPath().normalize().toString();
		if (filePath.equals(rootPath)) {
			return RepoPath.ROOT;
		}
		String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
		if (!filePath.startsWith(prefix)) {
			return null;
		}
		return RepoPath.of(filePath.substring(prefix.length()).replace(File.separatorChar, '/'));
	}

	/**
	 * The repository-relative path as shown to the user, "/" for the root.
	 */
	@NotNull
	public static String toPathString(@NotNull RepoPath path) {
		return path.toDisplayString();
	}
}
