package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Escaping of text for HTML.
 */
public final class HtmlUtils {
	private HtmlUtils() {
	}

	/**
	 * The text with &amp;, &lt;, &gt; and &quot; escaped; with breakLines each line break becomes
	 * &lt;br&gt;.
	 */
	@NotNull
	public static String escape(@NotNull String text, boolean breakLines) {
		StringBuilder builder = new StringBuilder(text.length() + 16);
		escapeInto(text, builder, breakLines);
		return builder.toString();
	}

	public static void escapeInto(@NotNull String text, @NotNull StringBuilder builder) {
		escapeInto(text, builder, false);
	}

	private static void escapeInto(String text, StringBuilder builder, boolean breakLines) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&':
					builder.append("&amp;");
					break;
				case '<':
					builder.append("&lt;");
					break;
				case '>':
					builder.append("&gt;");
					break;
				case '"':
					builder.append("&quot;");
					break;
				case '\n':
					builder.append(breakLines ? "<br>" : "\n");
					break;
				default:
					builder.append(c);
			}
		}
	}
}
