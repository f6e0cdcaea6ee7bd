package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class CommitDateColumn extends DateColumnBase {
  public CommitDateColumn(@NotNull DateFormats dates) {
    super(ColumnNames.commitDateLabel(), dates);
  }

  protected Date getCommitDate(CommitInfo2 commit) {
    return commit.getCommitterDate();
  }

  /**
   * Uses the committer date, which can differ from the author date, for example after an amend or
   * rebase.
   */
  @Override
  protected Date getDate(Object value) {
    return this.getCommitDate((CommitInfo2) value);
  }
}
