package norterex;

final class CommitterColumn extends TextColumn {
  public CommitterColumn() {
    super(ColumnNames.committerLabel());
  }

  protected String getCommitter(CommitInfo3 commit) {
    return commit.getCommitterName();
  }

  /**
   * Values must be CommitInfo3, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getCommitter((CommitInfo3) value);
  }
}
