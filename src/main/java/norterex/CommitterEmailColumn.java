package norterex;

final class CommitterEmailColumn extends TextColumn {
  public CommitterEmailColumn() {
    super(ColumnNames.committerEmailLabel());
  }

  protected String getCommitterEmail(CommitInfo3 commit) {
    return commit.getCommitterEmail();
  }

  /**
   * Values must be CommitInfo3, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getCommitterEmail((CommitInfo3) value);
  }
}
