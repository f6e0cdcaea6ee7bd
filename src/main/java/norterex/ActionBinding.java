package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Binds action ids in the registry against a single ProjectActions menu definition.
 */
final class ActionBinding {
  private final ActionMap registry;
  private final ProjectActions menuDefinition;

  public ActionBinding(ActionMap registry, ProjectActions menuDefinition) {
    this.registry = registry;
    this.menuDefinition = menuDefinition;
  }

  public BaseAction findAction(ActionId id) {
    return (BaseAction) registry.get(id);
  }

  public void setAction(@NotNull ActionId id, BaseAction action) {
    // a missing action is bound as a no-op
    if (action == null) {
      action = new NoOpAction();
    }
    // Every bind passes the same menu definition.
    this.registry.bind(id, action, this.menuDefinition);
  }
}
