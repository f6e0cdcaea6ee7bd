package norterex;

import java.awt.event.ActionEvent;

/**
 * Veto hook consulted by BaseAction before doAction. A single instance is held in a static field.
 */
public interface ActionInterceptor{
	/**
	 * Invoked on event dispatching thread before performing action.
	 *
	 * @param action action to intercept.
	 * @param event  event that caused action to perform, possibly <code>null</code>.
	 * @return <code>true</code> if the action should be performed, <code>false</code> if the action must be skipped.
	 */
	boolean intercept(BaseAction action, ActionEvent event);
}
