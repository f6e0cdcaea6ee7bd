/*
 * Text column under the messageLabel header whose cell text comes from PushableCommit.getCommitId,
 * which returns the commit's short message.
 */
package norterex;

final class CommitIdColumn extends TextColumn {
  public CommitIdColumn() {
    super(ColumnNames.messageLabel());
  }

  protected String getCommitId(PushableCommit commit) {
    return commit.getCommitId();
  }

  @Override
  protected String getValueText(Object o) {
    return getCommitId((PushableCommit) o);
  }
}
