/*
 * Checkbox column that shows each node's repository path with a status icon. A row's checked state
 * is its membership in a set supplied by the owning RefTreeView, so toggling a row edits that set
 * directly. Rows can be toggled only while the owner's selectable flag is set.
 */
package norterex;

import java.util.Set;

import javax.swing.Icon;

final class RefNameColumn extends ToggleCellEditor {

  private final Set<ChangeNode> selection;
  final RefTreeView owner;

  public RefNameColumn(RefTreeView refTreeView, Set<ChangeNode> selection) {
    super("Name");
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.owner = refTreeView;
    this.selection = selection;
  }

  protected void fillNameCell(ChangeNode ref, StyledTextBuilder builder) {
    builder.append(getRefName(ref));
  }

  protected String getNameText(ChangeNode ref) {
    return getRefName(ref);
  }

  public int compareRefs(ChangeNode ref1, ChangeNode ref2, boolean sortAscending) {
    return compareItems(ref1, ref2, sortAscending);
  }

  protected boolean isRowSelectable(ChangeNode ref) {
    return owner.selectable;
  }

  protected boolean isRowSelected(ChangeNode ref) {
    return selection.contains(ref);
  }

  protected void setRowSelected(ChangeNode ref, boolean selected) {
    // add and remove return false when the set already has that state, so the owner is notified
    // only on a real change; re-checking a checked row fires nothing.
    if (selected) {
      if (!selection.add(ref)) {
        return;
      }
    } else if (!selection.remove(ref)) {
      return;
    }
    owner.fireChanged();
  }

  protected Icon getRowIcon(ChangeNode ref) {
    if (ref.isDirectory()) {
      StatusType state = ((DirectoryState) ref).getState();
      // A SUBMODULE directory is drawn with the icon of the SUBMODULE_SCANNED state.
      if (state == StatusType.SUBMODULE) {
        state = StatusType.SUBMODULE_SCANNED;
      }
      return FileStatus.forState(state).iconFor(false, StatusType.isSubmoduleRelated(state));
    }
    // Any node that is not a directory is cast to FileChange, whose icon comes from its file state
    // and index state.
    FileChange f = (FileChange) ref;
    return StatusIconColumn.iconFor(f.getFileState(), f.getIndexState()).getIcon();
  }

  private String getRefName(ChangeNode ref) {
    return ref.getRepository().getPathString();
  }

  @Override
  protected Icon getIcon(Object item) {
    return getRowIcon((ChangeNode) item);
  }

  @Override
  protected String getSortKey(Object item) {
    // Sorting uses the same path text that is shown in the cell.
    return getNameText((ChangeNode) item);
  }

  @Override
  protected void decorate(Object item, StyledTextBuilder builder) {
    fillNameCell((ChangeNode) item, builder);
  }

  @Override
  protected void setChecked(Object item, boolean toggled) {
    setRowSelected((ChangeNode) item, toggled);
  }

  @Override
  protected boolean isChecked(Object item) {
    return isRowSelected((ChangeNode) item);
  }

  @Override
  protected boolean isToggleable(Object item) {
    return isRowSelectable((ChangeNode) item);
  }

  public int compare(Object lhs, Object rhs, boolean sortAscending) {
    return compareRefs((ChangeNode) lhs, (ChangeNode) rhs, sortAscending);
  }
}
