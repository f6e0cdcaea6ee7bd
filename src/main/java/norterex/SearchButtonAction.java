package norterex;

import java.awt.Component;

/**
 * The search button: shows the field's popup menu below the button. It is enabled only while the
 * field has a popup menu.
 */
class SearchButtonAction extends BaseAction {
	final SearchField owner;

	SearchButtonAction(final SearchField owner) {
		this.owner = owner;
	}

	@Override
	protected boolean canEnable() {
		return owner.popupMenu != null;
	}

	@Override
	public void doAction() {
		final Object source = getCurrentEvent() != null ? getCurrentEvent().getSource() : null;
		final Component invoker = source instanceof Component ? (Component) source : owner.inputField;
		owner.popupMenu.show(invoker, 0, invoker.getHeight());
	}
}
