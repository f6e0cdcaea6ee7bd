package norterex;

final class RefreshAction2 extends BaseAction {
  private final Refreshable2 panel;

  public RefreshAction2(Refreshable2 panel) {
    this.panel = panel;
    setName("Refresh");
  }

  /**
   * Asks the panel to refresh, always passing true.
   */
  @Override
  public void doAction() {
    this.panel.refresh(true);
  }
}
