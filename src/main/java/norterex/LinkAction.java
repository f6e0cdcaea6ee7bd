/*
 * Action that asks its docking panel to activate the frame whose id it was created with.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class LinkAction extends BaseAction {
  private final String target;
  private final DockingPanel owner;

  public LinkAction(@NotNull String id, @NotNull DockingPanel owner0) {
    target = id;
    owner = owner0;
  }

  public void doAction() {
    owner.activateFrame(target);
  }
}
