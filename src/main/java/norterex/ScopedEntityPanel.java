/*
 * Repository action that is enabled either for one selected directory with no other items, or for
 * exactly one selected file. When performed, it resolves the directory to a repository item
 * through SubmoduleChoiceDialog, or takes the file's entry. It then hands that item to the
 * CommitActionHandler together with the action context, the repository and its settings. evaluate
 * and performWith cast the condition to RevisionSelection and delegate to isApplicable and
 * saveEntity; the constructor registers the action as a listener on the selection.
 */
package norterex;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Action for a single selected directory or for exactly one selected file with one of the accepted statuses.
 */
public final class ScopedEntityPanel extends RepositoryAction {

  /**
   * The log's accelerators, which the stored ones are applied to.
   */
  public static ActionMap createAccelerators() {
    return LogActions.getActionMap();
  }

  /**
   * The log's action bindings whose accelerators are stored.
   */
  public static Map getAcceleratorKeys() {
    return LogActions.getActionBindings();
  }

  public ScopedEntityPanel(@NotNull RevisionSelection revisionSelection,
                           @NotNull CommitActionContext actionContext,
                           @NotNull CommitActionHandler handler,
                           @NotNull RepositoryActionContext repositoryContext)
  {
    super(revisionSelection, repositoryContext);

    selection = actionContext;
    saver = handler;

    revisionSelection.addListener(this);
  }

  protected boolean isApplicable(@NotNull RevisionSelection revisionSelection) {
    NodeSummary summary = revisionSelection.getSelectedDirectories();
    // A single directory takes precedence: it qualifies only when no items are selected and all
    // its statuses are in kindsA; otherwise exactly one file with any status in kindsB is
    // required.
    if (summary.hasSingleInfo()) {
      return !revisionSelection.hasItems() && summary.allStatusesIn(kindsA);
    }
    else {
      NodeGroup files = revisionSelection.getFileSelection();
      return files.hasSingle() && files.containsAnyStatus(kindsB);
    }
  }

  protected void saveEntity(@NotNull RevisionSelection revisionSelection) {
    RepoItem entity;

    DirectoryInfo dir = revisionSelection.getSelectedDirectories().getSingleInfo();
    if (dir != null) {
      entity = SubmoduleChoiceDialog.resolveRepository(dir, LogStrings.getLogLabel(),
                                                          LogStrings.getLogLabel(), null,
                                                          context.getParentWindow());
      // When resolveRepository returns null, the action stops without calling the handler.
      if (entity == null) {
        return;
      }
    }
    else {
      // Without a single directory, isApplicable required exactly one file, so its entry is
      // asserted to be non-null.
      entity = (RepoItem) Assert.notNull(revisionSelection.getFileSelection().getSingleEntry());
    }

    saver.handle(entity, selection, context.getRepository(), context.getSettings());
  }

  @Override
  protected void performWith(ActionCondition condition) {
    saveEntity((RevisionSelection) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return isApplicable((RevisionSelection) condition);
  }

  private final CommitActionContext selection;
  private final CommitActionHandler saver;

  // statuses accepted for a single selected directory
  private static final Set kindsA = java.util.EnumSet.of(StatusType.TRACKED, StatusType.SUBMODULE_SCANNED, StatusType.UNTRACKED, StatusType.IGNORED);

  // statuses accepted for a single selected file
  private static final Set kindsB = IndexStatus.setOf(IndexStatus.CONFLICTED, IndexStatus.MODIFIED, IndexStatus.REMOVED, IndexStatus.UNCHANGED);

}
