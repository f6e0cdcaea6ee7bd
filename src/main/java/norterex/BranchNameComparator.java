/*
 * Orders LogRoots values by their name; getSelectableOptions sorts its menu list with it.
 */
package norterex;

class BranchNameComparator extends KeyedComparator {
  final BranchSelectionModel owner;

  BranchNameComparator(final BranchSelectionModel owner) {
    this.owner = owner;
  }

  protected String getName(final LogRoots selection) {
    return selection.getName();
  }

  /**
   * Untyped entry point; a value that is not a LogRoots fails the cast.
   */
  protected String getName(final Object value) {
    return getName((LogRoots) value);
  }
}
