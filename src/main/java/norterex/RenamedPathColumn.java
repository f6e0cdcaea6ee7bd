/*
 * Column showing where a renamed file came from, with its rename score.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class RenamedPathColumn extends TextColumn {

  public RenamedPathColumn() {
    super("Renamed Path");
  }

  @Nullable
  protected String renamedPathOf(final ConflictFile file) {
    final RenameEntry rename = file.getResolvedFile();
    if (rename == null) {
      return null;
    }
    final String oldPath = rename.getOldPath().toDisplayString();
    // The score is scaled to a percent and truncated: 0.876 becomes 87, giving "old/Foo.java
    // (87%)". Files with no rename entry show null.
    final int score = (int) (100.0 * rename.getScore());
    return oldPath + " (" + score + "%)";
  }

  @Nullable
  @Override
  protected String getValueText(Object data) {
    return renamedPathOf((ConflictFile) data);
  }
}
