/*
 * Closes the owner's type-ahead popup once the watched component is no longer enabled; events that
 * leave it enabled are ignored.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class DisabledListener implements PropertyChangeListener {
  final TypeAheadSupport owner;
  
  DisabledListener(final TypeAheadSupport owner) { this.owner = owner; }

  public void propertyChange(final PropertyChangeEvent event) {
    if(owner.component.isEnabled()) {
      return;
    }

    owner.dismissPopup();
  }
}
