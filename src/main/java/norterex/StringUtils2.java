package norterex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * String helpers; null-tolerant where the name says so.
 */
public final class StringUtils2 {

	private StringUtils2() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String nullIfEmpty(String s) {
		return isEmpty(s) ? null : s;
	}

	public static String emptyToNull(String s) {
		return nullIfEmpty(s);
	}

	public static String nullToEmpty(String s) {
		return s != null ? s : "";
	}

	public static String orEmpty(String s) {
		return nullToEmpty(s);
	}

	/**
	 * Trims white space; gives null for null or for nothing left.
	 */
	public static String trim(String s) {
		return s != null ? nullIfEmpty(s.trim()) : null;
	}

	public static boolean containsChar(String s, char c) {
		return s.indexOf(c) >= 0;
	}

	public static boolean contains(String s, char c) {
		return containsChar(s, c);
	}

	public static boolean contains(String s, String part) {
		return s.indexOf(part) >= 0;
	}

	public static int indexOfAny(String s, String chars) {
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) >= 0) {
				return i;
			}
		}
		return -1;
	}

	public static boolean endsWith(CharSequence s, char c) {
		return s.length() > 0 && s.charAt(s.length() - 1) == c;
	}

	/**
	 * Replaces every occurrence of from; an empty from leaves the string unchanged.
	 */
	public static String replace(String s, String from, String to) {
		return from.length() == 0 ? s : s.replace(from, to);
	}

	public static void replace(StringBuilder s, char from, char to) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == from) {
				s.setCharAt(i, to);
			}
		}
	}

	/**
	 * Removes the given characters from the start (leading) and/or end (trailing) of s.
	 */
	public static String removeChars(String s, String chars, boolean leading, boolean trailing) {
		if (s == null) {
			return null;
		}
		int start = 0;
		int end = s.length();
		if (leading) {
			while (start < end && chars.indexOf(s.charAt(start)) >= 0) {
				start++;
			}
		}
		if (trailing) {
			while (end > start && chars.indexOf(s.charAt(end - 1)) >= 0) {
				end--;
			}
		}
		return s.substring(start, end);
	}

	public static String trimChars(String s, String leadingChars, String trailingChars) {
		return removeChars(removeChars(s, leadingChars, true, false), trailingChars, false, true);
	}

	public static String concat(String... parts) {
		final StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	/**
	 * Splits at any of the delimiter characters; empty segments are kept only if asked.
	 */
	public static List<String> split(String s, String delimiters, boolean keepEmpty) {
		final List<String> result = new ArrayList<String>();
		final StringTokenizer tokenizer = new StringTokenizer(s, delimiters, true);
		boolean lastWasDelimiter = true;
		while (tokenizer.hasMoreTokens()) {
			final String token = tokenizer.nextToken();
			final boolean delimiter = token.length() == 1 && delimiters.indexOf(token.charAt(0)) >= 0;
			if (!delimiter) {
				result.add(token);
			}
			else if (lastWasDelimiter && keepEmpty) {
				result.add("");
			}
			lastWasDelimiter = delimiter;
		}
		if (lastWasDelimiter && keepEmpty && s.length() > 0) {
			result.add("");
		}
		return result;
	}

	/**
	 * Pads s with fill up to length characters.
	 */
	public static String fill(String s, int length, char fill) {
		final StringBuilder sb = new StringBuilder(s);
		while (sb.length() < length) {
			sb.append(fill);
		}
		return sb.toString();
	}

	/**
	 * Pads s with fill to width; alignment 0 pads on the left (right-aligned), any other value on
	 * the right. A longer string is returned unchanged.
	 */
	public static String align(String s, int width, int alignment, char fill) {
		if (s.length() >= width) {
			return s;
		}
		final String padding = fill("", width - s.length(), fill);
		return alignment == 0 ? padding + s : s + padding;
	}

	/**
	 * The first maxLength characters.
	 */
	public static String abbreviate(String s, int maxLength) {
		return s.length() <= maxLength ? s : s.substring(0, maxLength);
	}

	/**
	 * Shortens the text in place to maxLength characters, the last of them being the ellipsis.
	 */
	public static void truncate(StringBuilder s, int maxLength, String ellipsis) {
		if (s.length() > maxLength) {
			s.setLength(Math.max(0, maxLength - ellipsis.length()));
			s.append(ellipsis);
		}
	}

	/**
	 * Appends value as a zero-padded hex number of at least digits characters.
	 */
	public static void appendDigits(int value, int digits, StringBuilder sb) {
		final String hex = Integer.toHexString(value);
		for (int i = hex.length(); i < digits; i++) {
			sb.append('0');
		}
		sb.append(hex);
	}

	/**
	 * Appends the items separated by ", ".
	 */
	public static void appendList(Collection items, StringBuilder sb) {
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			sb.append(it.next());
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
	}

	public static void join(Collection items, StringBuilder sb, Formatter formatter) {
		for (Iterator it = items.iterator(); it.hasNext(); ) {
			sb.append(formatter.format(it.next()));
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
	}

	public static <T> void join(Collection<? extends T> items, StringBuilder sb, LabelFormatter<T> formatter) {
		for (Iterator<? extends T> it = items.iterator(); it.hasNext(); ) {
			sb.append(formatter.format(it.next()));
			if (it.hasNext()) {
				sb.append(", ");
			}
		}
	}

	/**
	 * Percent-encodes s as UTF-8 for a URL or mailto: part; a space becomes %20.
	 */
	public static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e) {
			throw new UnexpectedStateException(e);
		}
	}

	/**
	 * The main label of a host name: "www.example.com" gives "example". A numeric address stays.
	 */
	public static String toSimpleName(String host) {
		final List<String> parts = split(host, ".", false);
		if (parts.size() < 2 || Character.isDigit(host.charAt(host.length() - 1))) {
			return host;
		}
		return parts.get(parts.size() - 2);
	}

	/**
	 * A boolean system property, or the default when it is not set.
	 */
	public static boolean getBoolean(String key, boolean defaultValue) {
		final String value = System.getProperty(key);
		return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
	}

	public static boolean booleanProperty(String key, boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}

	public static boolean getBooleanProperty(String key, boolean defaultValue) {
		return getBoolean(key, defaultValue);
	}
}
