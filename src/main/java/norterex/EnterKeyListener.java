/*
 * Runs the action bound in the project accelerators to Enter with no modifiers. It falls back to
 * the default open task when Enter has no binding or when its id has no registered action.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.KeyStroke;

/** Lets an action bound to the Enter key take precedence over the default action. */
/* default */ class EnterKeyListener implements ActionListener {
	final SmartOpenTask defaultAction;
	final ProjectFrame panel;

	EnterKeyListener(ProjectFrame panel, SmartOpenTask defaultAction) {
		this.panel = panel;
		this.defaultAction = defaultAction;
	}

	public void actionPerformed(ActionEvent event) {
		WindowAccelerators keyMap = this.panel.getRepositoryState().getAccelerators().getProjectAccelerators();
		ActionId actionId = keyMap.lookup(KeyStroke.getKeyStroke(10, 0));
		if(actionId == null) {
			this.defaultAction.actionPerformed(event);
		} else {
			BaseAction action = this.panel.actions.lookupAction(actionId);
			if(action == null) {
				this.defaultAction.actionPerformed(event);
			} else {
				action.actionPerformed(event);
			}
		}

	}
}
