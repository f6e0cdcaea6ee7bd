/*
 * Turns a search pattern into a StringMatcher. Both modes compile to a java.util.regex Pattern and
 * test with find, so a match anywhere in the text counts.
 */
package norterex;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jetbrains.annotations.NotNull;

/**
 * Creates the text matchers of searches and type-ahead.
 */
public final class MatcherFactory {
	private MatcherFactory() {
	}

	@NotNull
	public static TextMatcher create(final boolean ignoreCase, @NotNull final MatchMode mode) {
		return new TextMatcher() {
			@NotNull
			public StringMatcher compile(@NotNull String pattern) {
				return MatcherFactory.compile(pattern, ignoreCase, mode);
			}
		};
	}

	@NotNull
	static StringMatcher compile(@NotNull String pattern, boolean ignoreCase, @NotNull MatchMode mode) {
		// UNICODE_CASE makes case-insensitive matching fold non-ASCII letters too, not only ASCII.
		int flags = ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
		Pattern regex;
		if (mode == MatchMode.REGEX) {
			try {
				regex = Pattern.compile(pattern, flags);
			}
			catch (PatternSyntaxException ex) {
				// An unfinished expression is searched for literally.
				regex = Pattern.compile(Pattern.quote(pattern), flags);
			}
		}
		else {
			regex = Pattern.compile(wildcardToRegex(pattern), flags);
		}
		final Pattern compiled = regex;
		return new StringMatcher() {
			public boolean matches(String text) {
				// find, not matches: the pattern "ab" matches "xaby".
				return compiled.matcher(text).find();
			}
		};
	}

	/**
	 * Literal runs are quoted, so regex characters such as '.' stay literal. For example, "a*b.c"
	 * becomes the quoted "a", then ".*", then the quoted "b.c". An empty pattern gives an empty
	 * regex, which any text matches.
	 */
	private static String wildcardToRegex(String pattern) {
		StringBuilder regex = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? ".*" : ".");
			}
			else {
				literal.append(c);
			}
		}
		// Flushes the literal run after the last wildcard.
		if (literal.length() > 0) {
			regex.append(Pattern.quote(literal.toString()));
		}
		return regex.toString();
	}
}
