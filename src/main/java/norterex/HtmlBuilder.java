/*
 * Builds HTML text in a StringBuilder, mixing raw markup from append with text passed through
 * StringEscaper, and can finally wrap the whole buffer in a prefix and suffix.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class HtmlBuilder {
    protected final StringBuilder buffer;

    public HtmlBuilder() {
        this(new StringBuilder());
    }

    /**
     * The given builder is used as it is, so any text already in it stays at the front of the
     * output.
     */
    public HtmlBuilder(@NotNull StringBuilder builder) {
        this.buffer = builder;
    }

    public void appendLink(String href, String text) {
        append("<a href=\"");
        appendEscaped(href);
        append("\">");
        appendEscaped(text);
        append("</a>");
    }

    public void append(String text) {
        this.buffer.append(text);
    }

    public void appendEscaped(String text) {
        StringEscaper.escapeInto(text, this.buffer);
    }

    /**
     * Changes the buffer itself, so a second call wraps again around the first prefix and suffix.
     */
    public String wrap(String prefix, String suffix) {
        this.buffer.insert(0, prefix);
        this.buffer.append(suffix);
        return this.buffer.toString();
    }
}
