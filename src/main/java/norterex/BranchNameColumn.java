/*
 * Table column for ref keys that writes each key's full name as text, picks an icon per key and
 * sorts rows by that name.
 */
package norterex;

import java.awt.Font;

import javax.swing.Icon;

final class BranchNameColumn extends ComparatorWithText<RefKey> {
  private final RefShortNameColumn iconCache;
  private final Icon labelIcon;

  public BranchNameColumn() {
    super(Columns.NAME, "Name");
    this.iconCache = new RefShortNameColumn();
    this.labelIcon = IconFactory.create(AppIcons.getLocalBranchIcon());
  }

  public void writeText(final RefKey key, final StyledTextBuilder b) {
    final String refName = key.getFullName();
    if (key instanceof StashRef) {
      // For a stash name such as "stash@{0}: WIP on x", the text up to and including ": " stays
      // plain and the rest is italic; i > 0 skips names with no separator or one at the very
      // start.
      final int i = refName.indexOf(": ");
      if (i > 0) {
        b.appendRange(refName, 0, i + 2);
        b.setFontStyle(Font.ITALIC);
        b.appendRange(refName, i + 2, refName.length());
        return;
      }
    }
    b.append(refName);
  }

  protected Icon prepareIcon(final RefKey node) {
    if (node instanceof StashRef) {
      return labelIcon;
    }
    // Any key that is not a StashRef is cast to RefUriKey, so other RefKey types fail here.
    return iconCache.iconFor(((RefUriKey) node).getRef());
  }

  public int compareRows(final RefKey left, final RefKey right, final boolean reverse) {
    // Null keys are passed on as null names and ordered by compareNullableWith.
    return Comparisons.compareNullableWith(
      left != null ? left.getFullName() : null,
      right != null ? right.getFullName() : null,
      Comparisons.stringComparator);
  }
}
