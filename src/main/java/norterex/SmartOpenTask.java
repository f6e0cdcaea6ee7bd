/*
 * Action named smart-open that opens the single selected file in one of three ways, chosen by its
 * index and working-tree state, inside a batch on the revision selection.
 */
package norterex;

import java.util.Collections;

public final class SmartOpenTask extends BaseAction {

  private final RevisionSelection repositoryManager;
  private final FileEditorFactory openHelper;
  private final CompareOpener openAction;
  private final SettingsProvider settingsProvider;
  private final RepositoryActionContext preferences;
  private final CompareLauncher pullHandler;

  public SmartOpenTask(RevisionSelection repositoryManager, FileEditorFactory openHelper,
      CompareOpener openAction, SettingsProvider settingsProvider,
      CompareLauncher pullHandler, RepositoryActionContext preferences) {
    this.repositoryManager = repositoryManager;
    this.openHelper = openHelper;
    this.openAction = openAction;
    this.settingsProvider = settingsProvider;
    this.preferences = preferences;
    this.pullHandler = pullHandler;
    setName("smart-open");
  }

  @Override
  public void doAction() {
    // The batch is always ended in finally, including the early return when there is no single
    // node.
    repositoryManager.beginBatch();
    try {
      FileMetadata fileMetadata = repositoryManager.getFileSelection().getSingleNodeOrNull();
      if (fileMetadata == null) {
        return;
      }

      RepositoryRef resolved = fileMetadata.resolve(true);

      // Checks run in order: a conflicted file goes to the conflict solver even if later checks
      // would match, and if none match, nothing is opened.
      if (isSimpleOpen(fileMetadata)) {
        OpenConflictSolverAction.launch(resolved, preferences.getRepository(), openHelper);
      } else if (needsPullHandling(fileMetadata)) {
        pullHandler.launch(fileMetadata);
      } else if (canOpenRemotes(fileMetadata)) {
        OpenFilesAction.openFiles(Collections.singletonList(resolved),
            openAction, settingsProvider, preferences);
      }
    } finally {
      repositoryManager.endBatch();
    }
  }

  private boolean isSimpleOpen(FileMetadata fileMetadata) {
    return fileMetadata.getChangeType() == IndexStatus.CONFLICTED;
  }

  /**
   * Untracked files, and added files with a settled state, are excluded; anything else qualifies
   * if its state is not settled or its index change is real. Example: an ADDED file whose state is
   * not settled passes the second test and returns true.
   */
  private boolean needsPullHandling(FileMetadata fileMetadata) {
    WorkingTreeState contentState = fileMetadata.getContentType();

    if (contentState == WorkingTreeState.UNTRACKED) {
      return false;
    }

    IndexStatus changeState = fileMetadata.getChangeType();

    if (changeState == IndexStatus.ADDED &&
        WorkingTreeState.isSettled(contentState)) {
      return false;
    }

    return !WorkingTreeState.isSettled(contentState) ||
        IndexStatus.isRealChange(changeState);
  }

  /**
   * Files missing from the working tree or removed in the index are not opened.
   */
  private boolean canOpenRemotes(FileMetadata fileMetadata) {
    return (fileMetadata.getContentType() != WorkingTreeState.MISSING) &&
        (fileMetadata.getChangeType() != IndexStatus.REMOVED);
  }
}
