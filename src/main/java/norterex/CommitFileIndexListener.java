/*
 * Passes each model-change value to CommitFileIndex.rebuild. accept casts the value to
 * RepoGraphModel, but the rebuild reads the controller's current model instead of the value it was
 * given.
 */
package norterex;

class CommitFileIndexListener implements ValueListener {
    final HistoryController historyController;
    final CommitFileIndex index;

    CommitFileIndexListener(CommitFileIndex index, HistoryController historyController) {
        this.index = index;
        this.historyController = historyController;
    }

    public void onModelChanged(RepoGraphModel model) {
        index.rebuild(historyController.getModel());
    }

    public void accept(Object value) {
        onModelChanged((RepoGraphModel) value);
    }
}
