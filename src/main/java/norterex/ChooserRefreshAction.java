/*
 * Action named Refresh that calls refresh(true) on its ChooserPresenter when performed.
 */
package norterex;

final class ChooserRefreshAction extends BaseAction {
  private final ChooserPresenter panel;

  public ChooserRefreshAction(ChooserPresenter panel) {
    this.panel = panel;
    setName("Refresh");
  }

  @Override
  public void doAction() {
    this.panel.refresh(true);
  }
}
