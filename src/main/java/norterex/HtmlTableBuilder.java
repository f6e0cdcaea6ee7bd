package norterex;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/**
 * Use this HTML builder to create a table, either by row, or by rows and cells.
 * Rows are added with startRow/endRow pair. Cells are added with a startCell/endCell.
 * In addition you can also specify the number of columns while inserting a cell.
 */
public final class HtmlTableBuilder extends HtmlBuilder {
  private final DateFormat dateFormat;
  private final int depth;

  public HtmlTableBuilder(DateFormat dateFormat) {
    this(new StringBuilder(), dateFormat);
  }
  public HtmlTableBuilder(StringBuilder buffer, DateFormat dateFormat) {
    this(buffer, dateFormat, 1);
  }
  /**
   * Value cells span depth columns and nested cells span depth + 1, so a label cell plus a value
   * cell is as wide as one nested cell. With depth 1, label and value take 2 columns and a nested
   * cell has colspan 2.
   */
  public HtmlTableBuilder(StringBuilder buffer, @NotNull DateFormat dateFormat, int depth) {
    super(buffer);
    this.dateFormat = dateFormat;
    this.depth = depth;
  }

  public String toHtml() {
    // The content is wrapped in a borderless one-cell outer table, so rows added here need their
    // own startTable/endTable.
    return wrap("<html><body><table border=\"0\"><tr><td>", "</td></tr></table></body></html>");
  }

  public void startTable() {
    buffer.append("<table>");
  }

  public void endTable() {
    buffer.append("</table>");
  }

  public void startRow() {
    buffer.append("<tr valign=\"top\">");
  }

  public void endRow() {
    buffer.append("</tr>");
  }

  public void startCell(int colspan, boolean wrapLines) {
    // colspan must be positive. A value of 1 writes no attribute because 1 is the HTML default.
    Assert.verify(colspan > 0);
    buffer.append("<td");

    if (colspan != 1) {
      buffer.append(" colspan=\"");
      buffer.append(colspan);
      buffer.append("\"");
    }
    if (!wrapLines) {
      buffer.append(" nowrap");
    }

    buffer.append(">");
  }

  public void endCell() {
    buffer.append("</td>");
  }

  /** Start row, add cell with contents and ends the cell and the row. */
  public void cell(String html) {
    startNestedCell(false);
    buffer.append(html);
    endCellAndRow();
  }

  /** Starts a row and a cell spanning depth + 1 columns. */
  public void startNestedCell(boolean wrapping) {
    startRow();
    startCell(depth + 1, wrapping);
  }

  public void endCellAndRow() {
    endCell();
    endRow();
  }

  public void labelledRow(String label, String value) {
    // A null value skips the whole row, label included.
    if (value != null) {
      startRow();
      startLabelledCell(label);
      startValueCell();
      appendEscaped(value);
      endValueCell();
      endRow();
    }
  }

  public void startLabelledCell(@NotNull String label) {
    startLabelCell();
    append(label);
    endLabelCell(label);
  }

  public void startLabelCell() {
    buffer.append("<td nowrap width=\"1ex\" align=\"right\">");
  }

  public void endLabelCell(String label) {
    // The colon is added only for a non-empty label, so an empty label gives a blank label cell.
    if (label.length() > 0) {
      append(":");
    }
    endCell();
  }

  public void startValueCell() {
    startCell(depth);
  }

  public void startCell(int colspan) {
    startCell(colspan, false);
  }

  public void endValueCell() {
    endCell();
  }
}
