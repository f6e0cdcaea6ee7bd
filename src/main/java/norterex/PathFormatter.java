/*
 * Formats a CommitId as HTML-escaped text; StatusRenderer.describe uses it to join the entries
 * listed after "Merging".
 */
package norterex;

class PathFormatter
implements Formatter {
    final StatusRenderer renderer;

    PathFormatter(StatusRenderer renderer) {
        this.renderer = renderer;
    }

    public String format(CommitId id) {
        return HtmlUtils.escape(id.toString(), true);
    }

    public String format(Object id) {
        return this.format((CommitId) id);
    }
}
