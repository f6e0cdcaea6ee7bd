/*
 * Action that tells its docking panel to reload the layout that is currently shown.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RefreshAction extends BaseAction {
  private final DockingPanel owner;

  public RefreshAction(@NotNull DockingPanel owner0) {
    owner = owner0;
  }

  public void doAction() {
    owner.reloadCurrentLayout();
  }
}
