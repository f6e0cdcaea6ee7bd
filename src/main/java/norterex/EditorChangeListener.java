package norterex;

class EditorChangeListener implements Refreshable {
  EditorChangeListener(CommitEditorPanel panel) {
    this.panel = panel;
  }

  public void onChange() {
    // Every text change re-checks whether saving is enabled.
    panel.updateEnabled();
  }

  final CommitEditorPanel panel;
}
