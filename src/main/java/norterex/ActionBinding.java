package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Binds action ids in the registry against a single ProjectActions menu definition.
 */
final class ActionBinding {
  private final Map registry;
  private final ProjectActions menuDefinition;

  public ActionBinding(Map registry, ProjectActions menuDefinition) {
    this.registry = registry;
    this.menuDefinition = menuDefinition;
  }

  public BaseAction findAction(ActionId id) {
    return (BaseAction) registry.get(id);
  }

  /**
   * The action gets the id, and the name, description, icon and keystroke the menu definition
   * gives the id, where it has none of its own. Missing art is a blank placeholder image, with the
   * name as its text, so that every action can go on a tool bar.
   */
  public void setAction(@NotNull ActionId id, BaseAction action) {
    // a missing action is bound as a no-op
    if (action == null) {
      action = new NoOpAction();
    }
    action.setId(id);
    MenuItemBuilder definition = (MenuItemBuilder) this.menuDefinition.createAccelerators().getBindings().get(id);
    if (definition != null) {
      if (action.getName2() == null) {
        action.setName(definition.getName());
      }
      if (action.getShortDescription() == null) {
        action.setShortDescription(definition.getShortDescription());
      }
      if (action.getSmallIcon() == null) {
        action.setSmallIcon(definition.getIcon() != null ? definition.getIcon() : new IconFactory(16, 16));
        action.setIconText(definition.getIcon() != null ? definition.getIconText() : definition.getName());
      }
      if (action.getAccelerator() == null && definition.getAccelerator() != null) {
        action.setAccelerator(definition.getAccelerator());
      }
    }
    this.registry.put(id, action);
  }
}
