/*
 * Text column headed "Path" that shows each PushableCommit's label, which
 * PushableCommitsPanel.refresh2 builds from repository and path names.
 */
package norterex;

final class PathColumn extends TextColumn {
  public PathColumn() {
    super("Path");
  }

  protected String getLabel(PushableCommit commit) {
    return commit.getLabel();
  }

  @Override
  protected String getValueText(Object o) {
    return getLabel((PushableCommit) o);
  }
}
