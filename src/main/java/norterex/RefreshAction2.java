package norterex;

final class RefreshAction2 extends BaseAction {
  private final ChooserPresenter panel;

  public RefreshAction2(ChooserPresenter panel) {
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
