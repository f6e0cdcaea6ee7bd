/*
 * Column showing the parent directory of each file's effective path as display text. A null
 * effective path fails the Assert.notNull check.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class RelativeDirColumn extends TextColumn {

  public RelativeDirColumn() {
    super("Relative Directory");
  }

  protected String relativeDirOf(ConflictFile rf) {
    final RepoPath file = Assert.notNull(rf.getEffectiveFile());
    return file.getParent().toDisplayString();
  }

  @Nullable
  @Override
  protected String getValueText(Object data) {
    return relativeDirOf((ConflictFile) data);
  }
}
