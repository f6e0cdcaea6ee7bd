/*
 * Text column showing each commit's id by name, read from CommitData rows.
 */
package norterex;

final class ShaColumn extends TextColumn {
  public ShaColumn() {
    super(ColumnNames.shaLabel());
  }

  protected String getSha(CommitData commit) {
    return commit.getCommitId().getName();
  }

  @Override
  protected String getValueText(Object value) {
    return this.getSha((CommitData) value);
  }
}
