/*
 * Table column that shows each changed file's change type as a word. It sorts rows by a fixed rank
 * of change types, applying ascending or descending order last. Both the text and the rank throw
 * for any status outside the seven handled ones, null included.
 */
package norterex;

final class ModificationColumn extends TextColumn {
  public ModificationColumn() {
    super("Modification");
  }

  public int compareRows(final ConflictFile file1, final ConflictFile file2, final boolean ascending) {
    final int order1 = statusOrder(file1.getStatus());
    final int order2 = statusOrder(file2.getStatus());
    // Ranks are compared as ints first, and only then is the direction applied to the result.
    return Comparisons.applyOrder(Comparisons.compareInts(order1, order2), ascending);
  }

  protected String statusTextOf(final ConflictFile file1) {
    final ChangeType status = file1.getStatus();
    if (status == ChangeType.UNMODIFIED) {
      return "Unmodified";
    }
    if (status == ChangeType.MODIFIED) {
      return "Modified";
    }
    if (status == ChangeType.ADDED) {
      return "Added";
    }
    if (status == ChangeType.DELETED) {
      return "Deleted";
    }
    if (status == ChangeType.RENAMED) {
      return "Renamed";
    }
    if (status == ChangeType.COPIED) {
      return "Copied";
    }
    if (status == ChangeType.MODE_MODIFIED) {
      return "Mode-modified";
    }
    throw new UnexpectedStateException(String.valueOf(status));
  }

  /**
   * The sort rank differs from the text order: unmodified 0, mode-modified 1, modified 2, added 3,
   * copied 4, renamed 5, deleted 6. Example: ascending puts an added file (3) before a deleted one
   * (6).
   */
  private static int statusOrder(ChangeType status) {
    if (status == ChangeType.UNMODIFIED) {
      return 0;
    }
    if (status == ChangeType.MODE_MODIFIED) {
      return 1;
    }
    if (status == ChangeType.MODIFIED) {
      return 2;
    }
    if (status == ChangeType.ADDED) {
      return 3;
    }
    if (status == ChangeType.COPIED) {
      return 4;
    }
    if (status == ChangeType.RENAMED) {
      return 5;
    }
    if (status == ChangeType.DELETED) {
      return 6;
    }
    throw new UnexpectedStateException(String.valueOf(status));
  }

  @Override
  protected String getValueText(Object data) {
    return statusTextOf((ConflictFile) data);
  }

  public int compare(Object row1, Object row2, boolean ascending) {
    return compareRows((ConflictFile) row1, (ConflictFile) row2, ascending);
  }
}
