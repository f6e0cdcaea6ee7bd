/*
 * Renders each NamedOption of the Show button by its name, with a check box only for items whose
 * flag is set, checked when that flag is true.
 */
package norterex;

class BranchItemModel extends CheckableListRenderer {
  final BranchFilterMenu owner;

  BranchItemModel(BranchFilterMenu owner) {
    this.owner = owner;
  }

  protected boolean isSelectable(NamedOption item) {
    return item.flag != null;
  }

  protected boolean isSelected(NamedOption item) {
    // On a null flag, as on the trailing entry, unboxing here throws.
    return item.flag.booleanValue();
  }

  protected String getLabel(NamedOption item) {
    return item.name;
  }

  @Override
  protected String getText(Object item) {
    return this.getLabel((NamedOption) item);
  }

  @Override
  protected boolean isChecked(Object item) {
    return this.isSelected((NamedOption) item);
  }

  @Override
  protected boolean isCheckable(Object item) {
    return this.isSelectable((NamedOption) item);
  }
}
