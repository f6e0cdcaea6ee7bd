/*
 * Date column whose cells use each commit's committer date, so Commit Date shows when a commit was
 * committed, not authored.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class CommitDateColumn extends DateFormatterBase {
  public CommitDateColumn(@NotNull DateFormatProvider dates) {
    super(ColumnNames.commitDateLabel(), dates);
  }

  protected Date getCommitDate(CommitData commit) {
    return commit.getCommitterDate();
  }

  /**
   * Row values must be CommitData, or the cast throws.
   */
  @Override
  protected Date getDate(Object value) {
    return this.getCommitDate((CommitData) value);
  }
}
