/*
 * Formats commit summary lines and builds the full commit table. formatAuthorLine gives the author
 * date in the provider's date-time format, then " by " and the author name; formatMessageLine
 * appends ": " and the short message.
 */
package norterex;

public final class CommitFormatter {
  public static String formatAuthorLine(CommitData commit, DateFormatProvider dateFormats) {
    return dateFormats.getDateTimeFormat().format(commit.getAuthorDate()) + " by " + commit.getAuthorName();
  }

  public static String formatMessageLine(CommitData commit, DateFormatProvider dateFormats) {
    return formatAuthorLine(commit, dateFormats) + ": " + commit.getShortMessage();
  }

  /**
   * Adds every column with the short message enabled, wraps the built model in a SortableTable,
   * installs type-ahead matching without a fallback, sorts column 0, and only then lets the
   * columns fire their update.
   */
  public static ColumnModel createTable(
      RepoHandle context, DateFormatProvider dateFormats, boolean cutSvnRev) {
    ColumnSet columns = new ColumnSet(context);
    columns.addAllColumns(dateFormats, true, cutSvnRev);
    ColumnModel table = columns.buildTree(true);
    SortableTable dataTable = SortableTable.create(table);
    installRenderer(context, dataTable, null);
    dataTable.toggleColumnSort(0, true);
    columns.fireUpdate(dataTable);
    return table;
  }

  /**
   * fallback may be null; when set, rows it accepts also count as matches.
   */
  public static void installRenderer(
      RepoHandle context, BaseTable table, TableRowMatcher fallback) {
    TableTypeAhead.install(table, new CommitRowRenderer(table, context, fallback));
  }
}
