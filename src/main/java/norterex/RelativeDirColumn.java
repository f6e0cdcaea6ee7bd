package norterex;

import org.jetbrains.annotations.Nullable;

final class RelativeDirColumn extends ComparatorAdapter {

  public RelativeDirColumn() {
    super("Relative Directory");
  }

  /**
   * Requires an effective file, and the Assert rejects null. The result is the parent of that
   * path.
   */
  protected String relativeDirOf(ConflictFile rf) {
    final PathRef file = Assert.notNull(rf.getFile().getEffectiveFile());
    return file.getParent();
  }

  @Nullable
  @Override
  protected String getValueText(Object data) {
    return relativeDirOf((ConflictFile) data);
  }
}
