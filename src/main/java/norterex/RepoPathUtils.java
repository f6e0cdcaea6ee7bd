package norterex;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for RepoPath: ordering, ancestors and the mapping from files to paths.
 */
public final class RepoPathUtils {
	/**
	 * Parents before their children, see RepoPath.compareTo.
	 */
	public static final Comparator<RepoPath> PATH_ORDER = Comparator.naturalOrder();

	private RepoPathUtils() {
	}

	/**
	 * The path of file below root, or null when file does not lie in root. root itself gives
	 * RepoPath.ROOT.
	 */
	@Nullable
	public static RepoPath relativePath(@NotNull File root, @NotNull File file) {
		final Path rootPath = root.getAbsoluteFile().toPath().normalize();
		final Path filePath = file.getAbsoluteFile().toPath().normalize();
		if (!filePath.startsWith(rootPath)) {
			return null;
		}
		final StringBuilder result = new StringBuilder();
		for (Path segment : rootPath.relativize(filePath)) {
			final String name = segment.toString();
			if (name.isEmpty()) {
				continue;
			}
			if (result.length() > 0) {
				result.append('/');
			}
			result.append(name);
		}
		return RepoPath.of(result.toString());
	}

	/**
	 * The ancestors of path, nearest first and ending with the root; empty for the root.
	 */
	@NotNull
	public static List<RepoPath> getAncestors(@NotNull RepoPath path) {
		final List<RepoPath> result = new ArrayList<>();
		for (RepoPath parent = path.getParent(); parent != null; parent = parent.getParent()) {
			result.add(parent);
		}
		return result;
	}

	/**
	 * The deepest path that contains both.
	 */
	@NotNull
	public static RepoPath commonAncestor(@NotNull RepoPath first, @NotNull RepoPath second) {
		RepoPath result = first;
		while (!result.contains(second)) {
			result = result.getParent();
		}
		return result;
	}

	/**
	 * The deepest path that contains every path of the list; the root for an empty list.
	 */
	@NotNull
	public static RepoPath commonAncestor(@NotNull List paths) {
		final Iterator iterator = paths.iterator();
		if (!iterator.hasNext()) {
			return RepoPath.ROOT;
		}
		RepoPath result = (RepoPath) iterator.next();
		while (iterator.hasNext()) {
			result = commonAncestor(result, (RepoPath) iterator.next());
		}
		return result;
	}

	/**
	 * A new list of the paths in PATH_ORDER.
	 */
	@NotNull
	public static List sortPaths(@NotNull Collection paths) {
		final List<RepoPath> result = new ArrayList<>(paths);
		result.sort(PATH_ORDER);
		return result;
	}

	/**
	 * Applies the segments of relative to base: "." stays, ".." goes to the parent, any other
	 * segment goes down. Null when ".." would leave the root.
	 */
	@Nullable
	public static RepoPath resolveRelative(@NotNull RepoPath base, @NotNull RepoPath relative) {
		RepoPath result = base;
		if (relative.isRoot()) {
			return result;
		}
		for (String segment : relative.getRelativePath().split("/")) {
			if (segment.equals(".")) {
				continue;
			}
			if (segment.equals("..")) {
				result = result.getParent();
				if (result == null) {
					return null;
				}
			}
			else {
				result = RepoPath.resolve(result, RepoPath.of(segment));
			}
		}
		return result;
	}
}
