package norterex;

final class CommitterEmailColumn extends TextColumn {
  public CommitterEmailColumn() {
    super(ColumnNames.committerEmailLabel());
  }

  protected String getCommitterEmail(CommitInfo2 commit) {
    return commit.getCommitterEmail();
  }

  /**
   * Values must be CommitInfo2, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getCommitterEmail((CommitInfo2) value);
  }
}
