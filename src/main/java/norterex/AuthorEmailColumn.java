package norterex;

final class AuthorEmailColumn extends TextColumn {
  public AuthorEmailColumn() {
    super(ColumnNames.authorEmailLabel());
  }

  protected String getAuthorEmail(CommitData commit) {
    return commit.getAuthorEmail();
  }

  /**
   * Values must be CommitData, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getAuthorEmail((CommitData) value);
  }
}
