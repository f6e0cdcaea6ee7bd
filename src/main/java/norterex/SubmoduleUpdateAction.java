/*
 * Offers a confirmed checkout of a submodule through SubmoduleUpdateOperation. evaluate enables
 * the action only for a single selected directory whose reference, resolved with false, has a root
 * path and whose status is SUBMODULE_MODIFIED_WT. isAvailableFor also accepts
 * SUBMODULE_MODIFIED_WT_INDEX and skips the root test. runUpdate holds both the question and the
 * launch; it is static and takes the context as a parameter, so it needs no action instance.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleUpdateAction extends RepositoryAction {
  public static void runUpdate(RepositoryActionContext context, DirectoryInfo directoryInfo) {
    if (Dialogs.askYesNo(
        SubmoduleStrings.getResetTitle(),
        SubmoduleStrings.getResetQuestion(directoryInfo.getPath()),
        SubmoduleStrings.getResetInfo(),
        SubmoduleStrings.getResetLabel(),
        false,
        context.getParentWindow())) {
      PrefixLineFilter title = new PrefixLineFilter(SubmoduleStrings.getResetTitle());
      // Runs only on yes. The operation receives the directory resolved with true as its single
      // target.
      context
          .getRepository()
          .execute(
              new SubmoduleUpdateOperation(directoryInfo.resolve(true)), title);
    }
  }

  public SubmoduleUpdateAction(RevisionSelection selection, RepositoryActionContext context) {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean isApplicable(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
      return directory != null
          && directory.resolve(false).getPath().isRoot()
          && directory.getStatus() == StatusType.SUBMODULE_MODIFIED_WT;
    }
  }

  protected void performAction(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
      // The single info is passed without a null check. runUpdate calls getPath on it, so a null
      // here would throw.
      runUpdate(this.context, directory);
    }
  }

  protected boolean isAvailable(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
      if (directory == null) {
        return false;
      } else {
        StatusType type = directory.getStatus();
        // Availability is wider than applicability. A root-level directory with
        // SUBMODULE_MODIFIED_WT_INDEX, or a non-root directory with either status, passes here but
        // fails evaluate.
        return type == StatusType.SUBMODULE_MODIFIED_WT
            || type == StatusType.SUBMODULE_MODIFIED_WT_INDEX;
      }
    }
  }

  @Override
  protected boolean isAvailableFor(ActionCondition condition) {
    return this.isAvailable((RevisionSelection) condition);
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
