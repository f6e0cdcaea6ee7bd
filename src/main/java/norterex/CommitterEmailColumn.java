/*
 * Text column whose cell text is the committer's email taken from each CommitData row.
 */
package norterex;

final class CommitterEmailColumn extends TextColumn {
  public CommitterEmailColumn() {
    super(ColumnNames.committerEmailLabel());
  }

  protected String getCommitterEmail(CommitData commit) {
    return commit.getCommitterEmail();
  }

  /**
   * Values must be CommitData, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getCommitterEmail((CommitData) value);
  }
}
