package norterex;

final class AuthorColumn extends TextColumn {
  public AuthorColumn() {
    super(ColumnNames.authorLabel());
  }

  protected String getAuthor(CommitData commit) {
    return commit.getAuthorName();
  }

  /**
   * Values must be CommitData, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getAuthor((CommitData) value);
  }
}
