/*
 * Status cell that shows the item's display name. The condition must be a RevisionSelection, since
 * both overrides cast it before delegating to StatusCellBase.
 */
package norterex;

final class ShortNameTreeAdapter extends StatusCellBase {
  ShortNameTreeAdapter(RevisionSelection source) {
    super(source);
  }

  @Override
  protected String formatText(RepoItem node) {
    return node.getDisplayName();
  }

  @Override
  protected void performWith(ActionCondition source) {
    super.updateDisplay((RevisionSelection) source);
  }

  @Override
  protected boolean evaluate(ActionCondition source) {
    return super.shouldDisplay((RevisionSelection) source);
  }
}
