package norterex;

/**
 * Cell that shows the item's name. The condition passed in must be a RevisionSelection.
 */
final class FullNameTreeAdapter extends StatusCellBase {
  FullNameTreeAdapter(RevisionSelection source) {
    super(source);
  }

  @Override
  protected String formatText(RepoItem node) {
    return node.getPath().getName();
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
