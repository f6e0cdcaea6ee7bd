package norterex;

import java.util.List;

/**
 * Each override casts the generic ActionCondition argument to SelectionModel before passing it on to
 * the superclass.
 */
final class CommitSelectionList
  extends MultiSelectionAction
{
  CommitSelectionList(SelectionModel selectionModel, CommitListPanel commitListPanel, DateFormatProvider dateFormatProvider, ParentWindow parentWindow){
    super(selectionModel, commitListPanel, dateFormatProvider, parentWindow);
  }

  @Override
  protected List getItems(RefLabelIcon item) {
    return item.getLines();
  }

  @Override
  protected void performWith(ActionCondition aNode) {
    super.performWithSelection((SelectionModel)aNode);
  }

  @Override
  protected boolean evaluate(ActionCondition selectionModel) {
    return super.evaluate((SelectionModel)selectionModel);
  }
}
