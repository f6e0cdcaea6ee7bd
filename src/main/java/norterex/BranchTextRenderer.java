/*
 * Table column, titled with the repository label, whose cell text is the entry's parent ref as a
 * string, or null for an entry without a parent.
 */
package norterex;

final class BranchTextRenderer extends TextColumn {
  public BranchTextRenderer() {
    super(BranchStrings.getSvnRepositoryLabel());
  }

  protected String textOf(RefEntry refEntry) {
    ResolvedRef resolved = refEntry.getParent();
    return resolved != null ? resolved.getRef().toString() : null;
  }

  @Override
  protected String getValueText(Object value) {
    return textOf((RefEntry) value);
  }
}
