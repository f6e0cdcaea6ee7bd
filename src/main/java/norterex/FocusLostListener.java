/*
 * Dismisses the owner's type-ahead popup whenever the component it was registered on loses
 * keyboard focus.
 */
package norterex;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostListener extends FocusAdapter {
  final TypeAheadSupport owner;

  FocusLostListener(final TypeAheadSupport owner) { this.owner = owner; }

  @Override public void focusLost(final FocusEvent event) {
    owner.dismissPopup();
  }
}
