/*
 * Re-evaluates the panel's enabled state whenever either editor's text changes.
 */
package norterex;

class EditorChangeListener implements Refreshable {
  EditorChangeListener(CommitEditorPanel panel) {
    this.panel = panel;
  }

  public void refresh() {
    panel.updateEnabled();
  }

  final CommitEditorPanel panel;
}
