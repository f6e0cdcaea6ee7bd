/*
 * A file entry of a change set: its item, an index status and a working tree state.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class FileChange extends ChangeNode {
  private final IndexStatus fileState;
  private final WorkingTreeState indexState;

  /**
   * getFileState returns the IndexStatus and getIndexState the WorkingTreeState; only the latter
   * is marked not null.
   */
  public FileChange(@NotNull RepoItem item, IndexStatus fileState, @NotNull WorkingTreeState indexState) {
    super(item);
    this.fileState = fileState;
    this.indexState = indexState;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  public IndexStatus getFileState() {
    return fileState;
  }

  public @NotNull WorkingTreeState getIndexState() {
    //noinspection ConstantConditions
    return indexState;
  }
}
