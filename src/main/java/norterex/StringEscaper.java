/*
 * Copies text into a caller's StringBuilder with the characters &, <, > and " turned into their
 * HTML entity references, leaving every other character as it is.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Escapes text for HTML.
 */
public final class StringEscaper {
    private StringEscaper() {
    }

    /**
     * Appends text with &amp;, &lt;, &gt; and &quot; replaced by entities; null appends nothing.
     */
    public static void escapeInto(String text, @NotNull StringBuilder buffer) {
        // Null input leaves the buffer unchanged, so callers can pass absent text without a check.
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // For example, a<b & "c" appends a&lt;b &amp; &quot;c&quot;.
            switch (c) {
                case '&':
                    buffer.append("&amp;");
                    break;
                case '<':
                    buffer.append("&lt;");
                    break;
                case '>':
                    buffer.append("&gt;");
                    break;
                case '"':
                    buffer.append("&quot;");
                    break;
                default:
                    buffer.append(c);
            }
        }
    }
}
