/*
 * Document listener that re-evaluates one action's enabled state whenever the FileDocument it is
 * registered with reports a change.
 */
package norterex;

class ActionRefreshListener implements ValueListener {
  final BaseAction action;
  final FileDocument owner;

  ActionRefreshListener(FileDocument owner0, BaseAction action0) {
    owner = owner0;
    action = action0;
  }

  public void refresh(FileDocument obj) {
    action.updateEnabled();
  }

  public void accept(Object p0) {
    refresh((FileDocument)p0);
  }
}
