/*
 * Keeps a toolbar-style AbstractButton in step with a BaseAction. The constructor does a full
 * sync, and later property-change events update only the button state they affect.
 * ToolButtonFactory creates this binder and registers it as the action's listener.
 */
package norterex;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class ButtonActionBinder extends ActionButtonBinding {
  private final boolean showText;

  public ButtonActionBinder(@NotNull AbstractButton button, @NotNull BaseAction action, boolean withText) {
    super(button, action);
    this.showText = withText;
    syncWithAction();
  }

  @Override
  public void syncWithAction() {
    AbstractButton b = (AbstractButton) getButton();
    b.setEnabled(this.action.isEnabled());
    // Selection is copied only for selectable actions, so a plain button's selected state is left
    // alone.
    if (ActionProperties.isSelectable(this.action)) {
      b.setSelected(ActionProperties.isSelected(this.action));
    }
    Icon smallIcon = ActionProperties.getSmallIcon(this.action);
    if (smallIcon != null) {
      DisabledIcons.setButtonIcon(smallIcon, b);
      String iconText = ActionProperties.getIconText(this.action);
      // Text appears under an icon only when the binder was built with text and the action has
      // icon text. Without an icon, the action's name becomes the label instead.
      if (iconText != null && this.showText) {
        b.setText(iconText);
        b.setFont(UiFonts.getDefaultFont());
      }
    } else {
      b.setText(ActionProperties.getName(this.action));
    }
    updateTooltip();
  }

  @Override
  protected void handlePropertyChange(String ev, Object oldValue, Object newValue) {
    AbstractButton b = (AbstractButton) getButton();
    if (ev.equals("enabled")) {
      // Any value that is not a Boolean, including null, counts as false.
      b.setEnabled(newValue instanceof Boolean && ((Boolean) newValue).booleanValue());
    } else if (ev.equals("SmallIcon")) {
      DisabledIcons.setButtonIcon((Icon) newValue, b);
    } else if (ev.equals("ShortDescription")) {
      updateTooltip();
    } else if (ev.equals("Selected")) {
      b.setSelected(newValue instanceof Boolean && ((Boolean) newValue).booleanValue());
    }

  }

}
