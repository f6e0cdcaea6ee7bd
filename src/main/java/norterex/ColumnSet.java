/*
 * Builds the commit table columns for one repository. addLogColumns adds committer date and
 * author, plus the short message when cutMessage is true. addDetailColumns adds author email,
 * author date, committer, committer email and SHA as hidden nodes, plus a visible SVN revision
 * column when cutSvnRev is true. Every column goes through registerIfListener and is wrapped with
 * the repository handle by ColumnUtil.wrap before being added.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ColumnSet extends RefList {
  private final RepoHandle context;

  public ColumnSet(@NotNull RepoHandle context) {
    this.context = context;
  }

  public void addLogColumns(DateFormatProvider dates, boolean cutMessage) {
    this.addColumn(new CommitDateColumn(dates));
    this.addColumn(new AuthorColumn());
    if (cutMessage) {
      this.addColumn(new ShortMessageColumn());
    }
  }

  public void addDetailColumns(DateFormatProvider dates, boolean cutSvnRev) {
    this.addSortableColumn(new AuthorEmailColumn());
    this.addSortableColumn(new DateColumn(dates));
    this.addSortableColumn(new CommitterColumn());
    this.addSortableColumn(new CommitterEmailColumn());
    this.addSortableColumn(new ShaColumn());
    if (cutSvnRev) {
      this.addColumn(new SvnRevColumn());
    }
  }

  /**
   * Log columns always come before detail columns.
   */
  public void addAllColumns(DateFormatProvider dates, boolean cutMessage, boolean cutSvnRev) {
    this.addLogColumns(dates, cutMessage);
    this.addDetailColumns(dates, cutSvnRev);
  }

  public void addColumn(ColumnSpec column) {
    this.addNode(this.prepareColumn(column));
  }

  /**
   * Same preparation as addColumn, but the column is added through addHiddenNode.
   */
  public void addSortableColumn(ColumnSpec column) {
    this.addHiddenNode(this.prepareColumn(column));
  }

  private ColumnSpec prepareColumn(ColumnSpec column) {
    this.registerIfListener(column);
    return ColumnUtil.wrap(column, this.context);
  }
}
