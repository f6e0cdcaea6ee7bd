/*
 * Copies the controlling component's enabled state onto a dependent component on every event it
 * receives; it rereads isEnabled rather than using the event's old or new value.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

final class EnabledSyncListener implements PropertyChangeListener {
	EnabledSyncListener( JComponent _component, JComponent _controlledByComponent ) {
		component = _component;
		controlledByComponent = _controlledByComponent;
	}
	public void propertyChange( PropertyChangeEvent ev ) {
		component.setEnabled( controlledByComponent.isEnabled() );
	}
	final JComponent component; // @formatter:keep
	final JComponent controlledByComponent;
}
