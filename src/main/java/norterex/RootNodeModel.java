/*
 * Clear action: enabled when the base allows and removeFinished(true) would remove something,
 * which running it does.
 */
package norterex;

class RootNodeModel extends BaseAction {
  final RootNode root;

  RootNodeModel(RootNode root) {
    this.root = root;
  }

  @Override
  protected boolean canEnable() {
    return super.canEnable() && this.root.getVisibleNodes(true).size() > 0;
  }

  @Override
  public void doAction() {
    this.root.removeFinished(true);
  }
}
