/*
 * Builds the action map for a button's keyboard input map. The two shared actions differ only by a
 * flag and act on whichever button fired the event, so one map can serve many buttons.
 */
package norterex;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ButtonModel;
import javax.swing.plaf.ActionMapUIResource;

/**
 * Actions of the button input map: "pressed" arms and presses the button, "released" releases it,
 * which fires its action when it was armed.
 */
final class ButtonActionMap {
  private ButtonActionMap() {
  }

  static ActionMap create() {
    ActionMap map = new ActionMapUIResource();
    map.put("pressed", new PressAction(true));
    map.put("released", new PressAction(false));
    return map;
  }

  private static final class PressAction extends AbstractAction {
    private final boolean press;

    PressAction(boolean press) {
      super(press ? "pressed" : "released");
      this.press = press;
    }

    public void actionPerformed(ActionEvent e) {
      // The event source must be an AbstractButton, as this map is only installed for buttons.
      AbstractButton button = (AbstractButton) e.getSource();
      ButtonModel model = button.getModel();
      if (press) {
        // A disabled button ignores the press key, so it is never armed and the later release
        // fires nothing.
        if (!model.isEnabled()) {
          return;
        }
        model.setArmed(true);
        model.setPressed(true);
        if (!button.hasFocus() && button.isRequestFocusEnabled()) {
          button.requestFocus();
        }
      } else {
        // Unpressing while still armed is what makes the button model fire its action; disarming
        // first would suppress it.
        model.setPressed(false);
        model.setArmed(false);
      }
    }
  }
}
