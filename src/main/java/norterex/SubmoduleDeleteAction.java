/*
 * An action enabled when the selection yields a single directory whose repository node has VALID
 * scope. When performed, it picks the dialog texts and the target. A submodule-related directory
 * resolves to its own node and path. Any other directory targets its repository node with a null
 * path. After the user confirms, it runs SubmoduleDeleteOperation, passing the checkbox choice as
 * the recursive flag.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleDeleteAction extends RepositoryAction {
  @NotNull private final TextDescriber listener;

  public SubmoduleDeleteAction(
      RevisionSelection selection,
      RepositoryActionContext context,
      @NotNull TextDescriber listener) {
    super(selection, context);
    if (listener == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else {
      this.listener = listener;
      selection.addListener(this);
    }
  }

  protected boolean isApplicable(@NotNull RevisionSelection revisionSelection) {
    if (revisionSelection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DirectoryInfo selectedDir = revisionSelection.getSelectedDirectories().getSingleInfo();
      // A null single info makes the action inapplicable before the scope check, which would
      // otherwise dereference it.
      return selectedDir != null
          && selectedDir.getRepositoryNode().getScope() == RepositoryStatus.VALID;
    }
  }

  protected void performAction(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();

      // Relies on isApplicable having rejected a null single info. With assertions off, a null
      // would fail at getStatus instead.
      assert directory != null;

      ParentWindow window = this.context.getParentWindow();
      RepositoryNode node;
      RepoPath path;
      String title;
      String text;
      String pull;
      if (StatusType.isSubmoduleRelated(directory.getStatus())) {
        title = SubmoduleStrings.getSyncSubmoduleTitle(directory.getPath());
        text = SubmoduleStrings.getSyncSingleInfo();
        pull = SubmoduleStrings.getPullOneLabel();
        RepositoryRef ref = directory.resolve(true);
        node = ref.getNode();
        path = ref.getPath();
      } else {
        title = SubmoduleStrings.getSyncAllTitle();
        text = SubmoduleStrings.getSyncInfo();
        pull = SubmoduleStrings.getPullAllLabel();
        node = directory.getRepositoryNode();
        // A null path makes SubmoduleDeleteOperation call cancel on the git runner instead of
        // fetching one submodule.
        path = null;
      }

      ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(title, text, pull);
      // If the dialog is cancelled, the action ends without running anything.
      if (!Dialogs.showDialog(dialog, window)) {
        return;
      }

      // The checkbox state is read only after the dialog has returned true.
      boolean recursive = dialog.isRecursive();
      PrefixLineFilter operationTitle = new PrefixLineFilter(SubmoduleStrings.getSyncTitle());
      this.context
          .getRepository()
          .execute(
              new SubmoduleDeleteOperation(
                  Collections.singleton(node), path, recursive, this.listener, window),
              operationTitle);
    }
  }

  @Override
  protected void performWith(ActionCondition condition) {
    this.performAction((RevisionSelection) condition);
  }

  @Override
  protected boolean evaluate(ActionCondition condition) {
    return this.isApplicable((RevisionSelection) condition);
  }
}
