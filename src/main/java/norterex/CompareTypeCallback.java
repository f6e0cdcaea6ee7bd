/*
 * Hands a comparison type chosen during loading to the view through EdtGuard.runLater, so
 * updateCompareType runs later and not inside loadContents.
 */
package norterex;

class CompareTypeCallback implements CompareTypeListener {

	final ChangeListView view;

	CompareTypeCallback(ChangeListView view) {
		this.view = view;
	}

	@Override
	public void onCompareType(ComparisonType type) {
		EdtGuard.runLater(new CompareTypeUpdate(this, type));
	}
}
