package norterex;

final class AuthorColumn extends TextColumn {
  public AuthorColumn() {
    super(ColumnNames.authorLabel());
  }

  protected String getAuthor(CommitInfo2 commit) {
    return commit.getAuthorName();
  }

  /**
   * Values must be CommitInfo2, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getAuthor((CommitInfo2) value);
  }
}
