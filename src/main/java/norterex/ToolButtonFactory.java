/*
 * Creates toolbar buttons for actions, which must have a small icon. Selectable actions get toggle
 * buttons and other actions get plain ones, each wired to its action through a ButtonActionBinder
 * and an ActionAncestorListener. The two shared instances differ only in whether icon text is
 * shown.
 */
package norterex;

import javax.swing.AbstractButton;

import org.jetbrains.annotations.NotNull;

public class ToolButtonFactory implements ActionComponentFactory {
  public static final ActionComponentFactory instance = new ToolButtonFactory(true);
  public static final ActionComponentFactory instanceWithoutText = new ToolButtonFactory(false);
  private final boolean withText;

  protected ToolButtonFactory(boolean withText) {
    this.withText = withText;
  }

  @NotNull
  public AbstractButton createComponent(@NotNull BaseAction action) {
    if (action.getSmallIcon() == null) {
      throw new UnexpectedStateException("action '" + MappingDiagnostics.describe(action) + "' ('" + action.getName2() + "') does not have an icon");
    }
    AbstractButton b = action.isSelectable() ? new ToggleActionButton() : new ActionButton();
    b.setOpaque(false);
    // The values 3 and 0 are SwingConstants.BOTTOM and CENTER, so the text sits centered below the
    // icon.
    b.setVerticalTextPosition(3);
    b.setHorizontalTextPosition(0);
    ButtonActionBinder binder = new ButtonActionBinder(b, action, this.withText);
    b.setAction(action);
    // The binder starts listening right away; the ancestor listener later re-adds it when the
    // button is added and drops it on removal.
    action.addPropertyChangeListener(binder);
    b.addAncestorListener(new ActionAncestorListener(this, action, binder));
    return b;
  }

}
