/*
 * Binds a JMenuItem to a BaseAction, adding accelerator and tooltip-property handling on top of
 * the base binding. When an accelerator normalizes to a different keystroke, an AcceleratorUpdater
 * is queued on the event thread to move the item's doClick binding to the normalized stroke. Each
 * full sync also logs tooltip conventions unless action-mapping generation is on.
 */
package norterex;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;

class MenuItemAction extends ActionButtonBinding {
  private static final AppLogger logger = LoggerFactory.getLogger("q.actions");

  public MenuItemAction(@NotNull JMenuItem button, @NotNull BaseAction action) {
    super(button, action);
    syncWithAction();
  }

  @Override
  public void syncWithAction() {
    super.syncWithAction();
    String name = ActionProperties.getName(this.action);
    String shortDescription = ActionProperties.getShortDescription(this.action);
    // The accelerator is replayed as a property change so the initial value also goes through
    // normalization.
    handlePropertyChange("AcceleratorKey", null, ActionProperties.getAccelerator((Action) this.action));
    updateTooltip();
    // Name and tooltip must differ, and a null tooltip is reported. A non-empty tooltip must end
    // with a period, while an empty tooltip is accepted silently.
    if (!MappingDiagnostics.generateActionMapping()) {
      if (Comparisons.equal((Object) name, (Object) shortDescription)) {
        logger.error("action '" + MappingDiagnostics.describe(this.action) + "': same name and tooltip ('" + name + "')");
      } else if (!"".equals(shortDescription)) {
        if (shortDescription == null) {
          logger.error("no tooltip specified for '" + MappingDiagnostics.describe(this.action) + "' ('" + name + "')");
        } else if (!shortDescription.endsWith(".")) {
          logger.error("tooltip for '" + MappingDiagnostics.describe(this.action) + "' ('" + name + "') does not end with period");
        }

      }
    }
  }

  @Override
  protected void handlePropertyChange(String ev, Object oldValue, Object newValue) {
    JMenuItem b = (JMenuItem) getButton();
    if (ev.equals("AcceleratorKey")) {
      KeyStroke keyStroke = (KeyStroke) newValue;
      b.setAccelerator(keyStroke);
      KeyStroke normalizedStroke = KeyStrokeNormalizer.normalize(keyStroke);
      // This is an identity comparison, so a rebinding is queued only when normalize returned a
      // different object.
      if (keyStroke != normalizedStroke) {
        SwingUtilities.invokeLater(new AcceleratorUpdater(this, b, keyStroke, normalizedStroke));
      }
    } else if (ev.equals("ShortDescription")) {
      b.putClientProperty("ShortDescription", newValue);
    } else {
      super.handlePropertyChange(ev, oldValue, newValue);
    }

  }

  /**
   * Searches the parent maps first, then this map, moving only an entry bound to "doClick". It
   * returns true once one map has been changed and false when no map in the chain holds the old
   * stroke for doClick.
   */
  boolean replaceKeyBinding(InputMap inputMap, KeyStroke oldStroke, KeyStroke newStroke) {
    InputMap parentMap = inputMap.getParent();
    if (parentMap != null && replaceKeyBinding(parentMap, oldStroke, newStroke)) {
      return true;
    } else {
      Object action = inputMap.get(oldStroke);
      if (!"doClick".equals(action)) {
        return false;
      } else {
        inputMap.remove(oldStroke);
        inputMap.put(newStroke, action);
        return true;
      }
    }
  }

}
