/*
 * Radio-style action that switches a ChangeListView to one fixed comparison type. It is enabled
 * only while the view shows a change, and running it brings the view to the front before applying
 * the type. A ChangeNodeListener on the view context calls refresh whenever the context fires, and
 * refresh marks the action selected exactly when the view's current type equals its own.
 */
package norterex;

final class ChangeNodeModel extends ConditionalAction {

	private final ChangeListView view;
	private final ComparisonType compareType;

	public ChangeNodeModel(
			/* @NotNull */ ActionGroup viewer,
			/* @NotNull */ ComparisonType compareType,
			/* @NotNull */ ChangeListView view)
	{
		super(viewer);
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (compareType == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (view == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}

		this.view = view;
		this.compareType = compareType;

		setSelectable(true);
		setRadioStyle(true);

		viewer.addConditionalAction(this);

		view.getViewContext().addListener(new ChangeNodeListener(this, viewer));
	}

	protected boolean isEnabledFor(
			/* @NotNull */ ActionGroup viewer)
	{
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Enabled only while the view has a current change that can be reloaded.
		return view.getCurrentObject() != null;
	}

	protected void performFor(
			/* @NotNull */ ActionGroup viewer)
	{
		if (viewer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Brings the changes panel to the front and then applies the type. setCompareType does
		// nothing further when the type is already current.
		view.activate();
		view.setCompareType(compareType);
	}

	@Override
	public void refresh() {
		super.refresh();
		setSelected(view.getCompareType() == compareType);
	}

	@Override
	protected void performWith(ActionCondition context) {
		performFor((ActionGroup) context);
	}

	@Override
	protected boolean evaluate(ActionCondition context) {
		return isEnabledFor((ActionGroup) context);
	}
}
