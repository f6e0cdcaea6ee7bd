package norterex;

final class AuthorColumn extends TextColumn {
  public AuthorColumn() {
    super(ColumnNames.authorLabel());
  }

  protected String getAuthor(CommitInfo3 commit) {
    return commit.getAuthorName();
  }

  /**
   * Values must be CommitInfo3, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getAuthor((CommitInfo3) value);
  }
}
