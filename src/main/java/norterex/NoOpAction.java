package norterex;

/**
 * Stands in for an action id that has no implementation: it is never enabled and does nothing.
 */
final class NoOpAction extends BaseAction {
  NoOpAction() {
    setBaseEnabled(false);
  }

  @Override
  public void doAction() {
    // Nothing is bound to this id.
  }
}
