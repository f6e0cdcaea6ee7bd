package norterex;

public final class ShortMessageColumn extends TextColumn {
  public ShortMessageColumn() {
    super(ColumnNames.messageLabel());
  }

  protected String getMessage(CommitInfo3 commit) {
    return commit.getShortMessage();
  }

  /**
   * Shows only the short message, not the full text.
   */
  @Override
  protected String getValueText(Object value) {
    return this.getMessage((CommitInfo3) value);
  }
}
