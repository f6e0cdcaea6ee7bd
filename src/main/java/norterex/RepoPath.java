package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A path inside a working tree, relative to its root, with '/' as separator. The root is the empty
 * path. getPath() gives the form with a leading '/', getRelativePath() the form without.
 */
public final class RepoPath implements Comparable<RepoPath> {
	public static final RepoPath ROOT = new RepoPath("");

	private final String path;

	/**
	 * True when the string, with at most one leading and one trailing '/', has no empty segment.
	 * The empty string and "/" are the root.
	 */
	public static boolean isValid(@Nullable String path) {
		if (path == null) {
			return false;
		}
		final String stripped = strip(path);
		if (stripped.isEmpty()) {
			return true;
		}
		for (String segment : stripped.split("/", -1)) {
			if (segment.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	@NotNull
	public static RepoPath of(@NotNull String path) {
		if (!isValid(path)) {
			throw new IllegalArgumentException("Invalid path '" + path + "'");
		}
		final String stripped = strip(path);
		return stripped.isEmpty() ? ROOT : new RepoPath(stripped);
	}

	/**
	 * The child path below parent, for example "a" and "b/c" give "a/b/c".
	 */
	@NotNull
	public static RepoPath resolve(@NotNull RepoPath parent, @NotNull RepoPath child) {
		if (parent.isRoot()) {
			return child;
		}
		if (child.isRoot()) {
			return parent;
		}
		return new RepoPath(parent.path + "/" + child.path);
	}

	private static String strip(String path) {
		String result = path;
		if (result.startsWith("/")) {
			result = result.substring(1);
		}
		if (result.endsWith("/")) {
			result = result.substring(0, result.length() - 1);
		}
		return result;
	}

	private RepoPath(@NotNull String path) {
		this.path = path;
	}

	public boolean isRoot() {
		return this.path.isEmpty();
	}

	/**
	 * Null for the root.
	 */
	@Nullable
	public RepoPath getParent() {
		if (isRoot()) {
			return null;
		}
		final int slash = this.path.lastIndexOf('/');
		return slash < 0 ? ROOT : new RepoPath(this.path.substring(0, slash));
	}

	/**
	 * The last segment; "" for the root.
	 */
	@NotNull
	public String getName() {
		return this.path.substring(this.path.lastIndexOf('/') + 1);
	}

	/**
	 * True when other is this path or lies below it.
	 */
	public boolean contains(@NotNull RepoPath other) {
		return isRoot() || other.path.equals(this.path) || other.path.startsWith(this.path + "/");
	}

	/**
	 * This path relative to base, or null when it does not lie in base.
	 */
	@Nullable
	public RepoPath relativeTo(@NotNull RepoPath base) {
		if (!base.contains(this)) {
			return null;
		}
		if (base.path.length() == this.path.length()) {
			return ROOT;
		}
		return base.isRoot() ? this : new RepoPath(this.path.substring(base.path.length() + 1));
	}

	/**
	 * The path with a leading '/', for example "/a/b"; "/" for the root.
	 */
	@NotNull
	public String getPath() {
		return "/" + this.path;
	}

	/**
	 * The path without a leading '/', as git and JGit name it, for example "a/b"; "" for the root.
	 */
	@NotNull
	public String getRelativePath() {
		return this.path;
	}

	/**
	 * The path as shown to the user: "a/b", or "/" for the root.
	 */
	@NotNull
	public String toDisplayString() {
		return isRoot() ? "/" : this.path;
	}

	/**
	 * Parents sort before their children; segments compare as strings.
	 */
	@Override
	public int compareTo(@NotNull RepoPath other) {
		final String[] a = isRoot() ? new String[0] : this.path.split("/");
		final String[] b = other.isRoot() ? new String[0] : other.path.split("/");
		for (int i = 0; i < a.length && i < b.length; i++) {
			final int result = a[i].compareTo(b[i]);
			if (result != 0) {
				return result;
			}
		}
		return Integer.compare(a.length, b.length);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RepoPath && ((RepoPath) o).path.equals(this.path);
	}

	@Override
	public int hashCode() {
		return this.path.hashCode();
	}

	@Override
	public String toString() {
		return getPath();
	}
}
