/*
 * Listens to an action's property changes and mirrors them onto one button of a search field.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

/**
 * Keeps a search field button's icon and tooltip in step with its action.
 */
class ButtonActionListener implements PropertyChangeListener {
	final SearchField owner;
	final AbstractButton button;
	final BaseAction action;

	ButtonActionListener(final SearchField owner, final AbstractButton button, final BaseAction action) {
		this.owner = owner;
		this.button = button;
		this.action = action;
	}

	public void propertyChange(final PropertyChangeEvent event) {
		final String name = event.getPropertyName();
		// An icon change goes through DisabledIcons.setButtonIcon; a description or accelerator
		// change rebuilds the tooltip; other property names are ignored.
		if ("SmallIcon".equals(name)) {
			DisabledIcons.setButtonIcon(action.getSmallIcon(), button);
		}
		else if ("ShortDescription".equals(name) || "AcceleratorKey".equals(name)) {
			ActionComponents.setToolTip(action, button);
		}
	}
}
