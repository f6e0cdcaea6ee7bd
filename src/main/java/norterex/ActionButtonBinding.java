/*
 * Keeps a Swing button in step with a BaseAction. When it is registered as a
 * PropertyChangeListener, each property event is passed to handlePropertyChange, which copies the
 * enabled, Name and Selected values onto the button and refreshes the tooltip on ShortDescription
 * or AcceleratorKey changes. syncWithAction copies the full state in one call, for example right
 * after the button is created. Subclasses extend handlePropertyChange and must call the superclass
 * version so these properties keep updating.
 */
package norterex;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.NotNull;

abstract class ActionButtonBinding implements PropertyChangeListener {


  public ActionButtonBinding(@NotNull final AbstractButton button, @NotNull final BaseAction action) {
    this.button = button;
    this.action = action;
  }


  /**
   * Delegates to {@link #handlePropertyChange}
   */
  public final void propertyChange(final PropertyChangeEvent e) {
    try {
      handlePropertyChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
    } catch (Throwable ex) {
      Assert.unexpected(ex);
    }
  }


  protected final AbstractButton getButton() {
    return button;
  }


  protected void updateTooltip() {
    ActionComponents.setToolTip(action, button);
  }


  /**
   * Pulls the action's current enabled state, name and, for selectable actions only, the selected
   * state onto the button. The tooltip is not touched here; updateTooltip does that.
   */
  public void syncWithAction() {
    button.setEnabled(action.isEnabled());
    button.setText(ActionProperties.getName(action));
    if (ActionProperties.isSelectable(action)) {
      button.setSelected(ActionProperties.isSelected(action));
    }
  }


  /** When overriding, don't forget to call the superclass method with the potentially the same parameters! */
  protected void handlePropertyChange(String name, Object oldValue, Object newValue) {
    if (name.equals("enabled")) {
      boolean enabled = newValue instanceof Boolean && (Boolean)newValue;
      button.setEnabled(enabled);
    }
    else if (name.equals("Name")) {
      String text = newValue instanceof String ? (String)newValue : "";
      button.setText(text);
    }
    else if (name.equals("Selected")) {
      boolean selected = newValue instanceof Boolean && (Boolean)newValue;
      button.setSelected(selected);
    }
    else if (name.equals("Selectable"))
      throw new UnexpectedStateException(
        "The Selectable option must not be switched after having created components from the action!");
    else if (name.equals("ShortDescription") || name.equals("AcceleratorKey"))
      updateTooltip();
  }



  private final AbstractButton button;

  protected final BaseAction action;

}
