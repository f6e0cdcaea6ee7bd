/*
 * Text column showing each commit's short message under the Message label from ColumnNames.
 */
package norterex;

public final class ShortMessageColumn extends TextColumn {
  public ShortMessageColumn() {
    super(ColumnNames.messageLabel());
  }

  protected String getMessage(CommitData commit) {
    return commit.getShortMessage();
  }

  @Override
  protected String getValueText(Object value) {
    return this.getMessage((CommitData) value);
  }
}
