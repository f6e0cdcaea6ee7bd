package norterex;

import java.util.Date;

public final class DateColumn extends DateColumnBase {
  public DateColumn(DateFormats formats) {
    super(ColumnNames.dateLabel(), formats);
  }

  protected Date getDate(CommitInfo2 commit) {
    return commit.getAuthorDate();
  }

  /**
   * Shows the author date. CommitDateColumn shows the committer date.
   */
  @Override
  protected Date getDate(Object value) {
    return this.getDate((CommitInfo2) value);
  }
}
