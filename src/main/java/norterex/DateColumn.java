/*
 * Date column showing each commit's author date; the Object overload casts and forwards to the
 * CommitData overload.
 */
package norterex;

import java.util.Date;

public final class DateColumn extends DateFormatterBase {
  public DateColumn(DateFormatProvider formats) {
    super(ColumnNames.dateLabel(), formats);
  }

  protected Date getDate(CommitData commit) {
    return commit.getAuthorDate();
  }

  @Override
  protected Date getDate(Object value) {
    return this.getDate((CommitData) value);
  }
}
