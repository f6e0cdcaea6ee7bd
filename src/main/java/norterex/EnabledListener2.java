package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Closes the search when the component becomes disabled. Re-enabling does not reopen it.
 */
class EnabledListener2 implements PropertyChangeListener {
  final TypeAheadSupport owner;
  
  EnabledListener2(final TypeAheadSupport owner) { this.owner = owner; }

  public void propertyChange(final PropertyChangeEvent event) {
    if(((TypeAheadSupport)owner).component.isEnabled()) {
      return;
    }

    owner.dismissPopup();
  }
}
