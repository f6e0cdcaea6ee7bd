package norterex;

final class AuthorEmailColumn extends TextColumn {
  public AuthorEmailColumn() {
    super(ColumnNames.authorEmailLabel());
  }

  protected String getAuthorEmail(CommitInfo3 commit) {
    return commit.getAuthorEmail();
  }

  /**
   * Values must be CommitInfo3, or the cast throws.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getAuthorEmail((CommitInfo3) value);
  }
}
