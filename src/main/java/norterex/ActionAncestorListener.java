/*
 * Ties a binding's subscription to its action to the button's place in a component hierarchy. The
 * binding listens to the action while the button is added and stops listening when the button is
 * removed.
 */
package norterex;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

class ActionAncestorListener implements AncestorListener {
  final BaseAction action;
  final ActionButtonBinding binding;
  final ToolButtonFactory factory;

  ActionAncestorListener(ToolButtonFactory factory, BaseAction action, ActionButtonBinding binding) {
    this.factory = factory;
    this.action = action;
    this.binding = binding;
  }

  public void ancestorAdded(AncestorEvent event) {
    // Removing the listener first stops it from being registered twice when the button is added
    // again. The sync then catches up on changes made while the button was detached.
    this.action.removePropertyChangeListener(this.binding);
    this.action.addPropertyChangeListener(this.binding);
    this.binding.syncWithAction();
  }

  public void ancestorRemoved(AncestorEvent event) {
    this.action.removePropertyChangeListener(this.binding);
  }

  public void ancestorMoved(AncestorEvent event) {
  }
}
