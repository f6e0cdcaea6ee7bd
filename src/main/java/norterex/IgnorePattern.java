package norterex;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * The pattern of one .gitignore or .gitattributes line. A leading '!' negates it, a trailing '/'
 * limits it to directories, and a pattern with a '/' is anchored to the file's directory; one
 * without matches a name in any directory (a basename pattern). Spaces may be written as
 * [[:space:]], as .gitattributes needs.
 */
public class IgnorePattern {
	public static final IgnorePattern EMPTY = new IgnorePattern("");

	private static final String SPACE = "[[:space:]]";

	private final String pattern;
	private final boolean negated;
	private final boolean dirOnly;
	private final boolean basename;

	/**
	 * For example "a b" gives "a[[:space:]]b".
	 */
	@NotNull
	public static String encodeSpaces(@NotNull String text) {
		return text.replace(" ", SPACE);
	}

	public IgnorePattern(@NotNull String line) {
		String text = line;
		this.negated = text.startsWith("!");
		if (this.negated) {
			text = text.substring(1);
		}
		this.dirOnly = text.endsWith("/");
		if (this.dirOnly) {
			text = text.substring(0, text.length() - 1);
		}
		this.basename = text.indexOf('/') < 0;
		if (text.startsWith("/")) {
			text = text.substring(1);
		}
		this.pattern = text.replace(SPACE, " ");
	}

	/**
	 * The pattern without '!', leading and trailing '/', spaces decoded.
	 */
	@NotNull
	public String getPattern() {
		return this.pattern;
	}

	/**
	 * The last segment of the pattern.
	 */
	@NotNull
	public String getName() {
		return this.pattern.substring(this.pattern.lastIndexOf('/') + 1);
	}

	/**
	 * The segments before the last one; "" for a pattern of one segment.
	 */
	@NotNull
	public String getDirectory() {
		final int slash = this.pattern.lastIndexOf('/');
		return slash < 0 ? "" : this.pattern.substring(0, slash);
	}

	public boolean isNegated() {
		return this.negated;
	}

	public boolean isDirOnly() {
		return this.dirOnly;
	}

	public boolean isBasename() {
		return this.basename;
	}

	/**
	 * True when the pattern has no wildcard and so stands for exactly one name.
	 */
	public boolean isLiteral() {
		for (int i = 0; i < this.pattern.length(); i++) {
			final char c = this.pattern.charAt(i);
			if (c == '*' || c == '?' || c == '[' || c == '\\') {
				return false;
			}
		}
		return true;
	}

	public boolean isNonEmpty() {
		return !this.pattern.isEmpty();
	}

	/**
	 * Whether the pattern's last segment matches the file name.
	 */
	public boolean matchesName(@NotNull String name) {
		return matches(getName(), name);
	}

	/**
	 * Whether the whole pattern matches the path, relative to the pattern's file.
	 */
	public boolean matchesPath(@NotNull String path) {
		return matches(this.pattern, path);
	}

	/**
	 * Whether the pattern's directory part matches the directory path.
	 */
	public boolean matchesDirectory(@NotNull String directory) {
		return matches(getDirectory(), directory);
	}

	@Override
	public String toString() {
		return (this.negated ? "!" : "") + (this.basename ? "" : "/") + this.pattern + (this.dirOnly ? "/" : "");
	}

	/**
	 * Glob matching as git does it: '*' and '?' stay within a segment, "**" spans segments, and a
	 * bracket expression matches one character.
	 */
	private static boolean matches(String glob, String text) {
		return Pattern.compile(toRegex(glob)).matcher(text).matches();
	}

	private static String toRegex(String glob) {
		final StringBuilder regex = new StringBuilder();
		for (int i = 0; i < glob.length(); i++) {
			final char c = glob.charAt(i);
			if (c == '*') {
				if (i + 1 < glob.length() && glob.charAt(i + 1) == '*') {
					if (i + 2 < glob.length() && glob.charAt(i + 2) == '/' && (i == 0 || glob.charAt(i - 1) == '/')) {
						regex.append("(?:.*/)?");
						i += 2;
					}
					else {
						regex.append(".*");
						i++;
					}
				}
				else {
					regex.append("[^/]*");
				}
			}
			else if (c == '?') {
				regex.append("[^/]");
			}
			else if (c == '\\' && i + 1 < glob.length()) {
				regex.append(Pattern.quote(String.valueOf(glob.charAt(++i))));
			}
			else if (c == '[' && glob.indexOf(']', i + 2) > 0) {
				final int end = glob.indexOf(']', i + 2);
				String set = glob.substring(i + 1, end);
				if (set.startsWith("!")) {
					set = "^" + set.substring(1);
				}
				regex.append('[').append(set.replace("\\", "\\\\").replace("[", "\\[")).append(']');
				i = end;
			}
			else {
				regex.append(Pattern.quote(String.valueOf(c)));
			}
		}
		return regex.toString();
	}
}
