package norterex;

final class CommitterColumn extends TextColumn {
  public CommitterColumn() {
    super(ColumnNames.committerLabel());
  }

  protected String getCommitter(CommitData commit) {
    return commit.getCommitterName();
  }

  /**
   * Values must be CommitData, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getCommitter((CommitData) value);
  }
}
