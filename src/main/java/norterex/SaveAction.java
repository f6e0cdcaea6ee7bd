/*
 * Action that saves the FileDocument, enabled only while the document has a file and re-checked on
 * every document notification.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class SaveAction extends BaseAction {
  private final FileDocument state;

  public SaveAction(@NotNull FileDocument state0) {
    state = state0;
    state.addRefreshTarget(this);
    updateEnabled();
  }

  @Override
  public void doAction() {
    state.save();
  }

  protected boolean canEnable() {
    return super.canEnable() && state.hasFile();
  }
}
