/*
 * Name column for the changed-files table. It shows each file's repository path with an icon
 * chosen from its change type, and sorts rows by comparing the path strings, ascending or
 * descending.
 */
package norterex;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

final class NameColumn extends StringComparableRenderer {

  public NameColumn() {
    super("Name");
  }

  public int compareRows(ConflictFile file1, ConflictFile file2, boolean ascending) {
    String name1 = repoName(file1);
    String name2 = repoName(file2);

    // The full path string is compared, not only its final name segment.
    int result = Comparisons.compareStrings(name1, name2);
    return Comparisons.applyOrder(result, ascending);
  }

  protected String nameOf(final ConflictFile file) {
    return repoName(file);
  }

  @Nullable
  protected Icon iconFor(final ConflictFile file) {
    return iconForStatus(file.getStatus()).getIcon();
  }

  private String repoName(ConflictFile file) {
    return file.getFile().getPath();
  }

  /**
   * Copied shares the renamed icon and mode-modified shares the modified icon. Any other status,
   * null included, throws.
   */
  private StatusBadge iconForStatus(ChangeType status) {
    if (status == ChangeType.UNMODIFIED) {
      return StatusBadge.UNMODIFIED_ICON;
    }
    if (status == ChangeType.MODIFIED) {
      return StatusBadge.MODIFIED_ICON;
    }
    if (status == ChangeType.ADDED) {
      return StatusBadge.ADDED_ICON;
    }
    if (status == ChangeType.DELETED) {
      return StatusBadge.DELETED_ICON;
    }
    if (status == ChangeType.RENAMED) {
      return StatusBadge.RENAMED_ICON;
    }
    if (status == ChangeType.COPIED) {
      return StatusBadge.RENAMED_ICON;
    }
    if (status == ChangeType.MODE_MODIFIED) {
      return StatusBadge.MODIFIED_ICON;
    }
    throw new UnexpectedStateException(String.valueOf(status));
  }

  @Override
  protected Icon getValueIcon(Object data) {
    return iconFor((ConflictFile) data);
  }

  @Override
  protected String getValueText(Object data) {
    return nameOf((ConflictFile) data);
  }

  public int compare(Object row1, Object row2, boolean ascending) {
    return compareRows((ConflictFile) row1, (ConflictFile) row2, ascending);
  }
}
