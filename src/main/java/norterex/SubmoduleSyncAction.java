/*
 * An action enabled for a single selected directory that has a submodule-related status and whose
 * reference, resolved with false, has a root path. When performed, it resolves the directory with
 * true and asks a yes/no question naming the resolved path. On yes, it runs SubmoduleSyncOperation
 * for that one reference under a title-prefixed output filter.
 */
package norterex;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public final class SubmoduleSyncAction extends RepositoryAction {
  public SubmoduleSyncAction(RevisionSelection selection, RepositoryActionContext context) {
    super(selection, context);
    selection.addListener(this);
  }

  protected boolean isApplicable(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      DirectoryInfo directory = selection.getSelectedDirectories().getSingleInfo();
      if (directory == null) {
        return false;
      } else {
        // The check resolves with false while performAction resolves with true, so the checked
        // reference and the executed one come from different resolve calls.
        return directory.resolve(false).getPath().isRoot()
            && StatusType.isSubmoduleRelated(directory.getStatus());
      }
    }
  }

  protected void performAction(@NotNull RevisionSelection selection) {
    if (selection == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      final ParentWindow window = this.context.getParentWindow();
      DirectoryInfo info = selection.getSelectedDirectories().getSingleInfo();

      // Relies on isApplicable having rejected a null single info.
      assert info != null;

      RepositoryRef ref = info.resolve(true);
      // If the user answers no, nothing else happens.
      if (Dialogs.askYesNo(
          SubmoduleStrings.getUnregisterTitle(),
          SubmoduleStrings.getUnregisterQuestion(ref.getPath()),
          SubmoduleStrings.getUnregisterInfo(),
          SubmoduleStrings.getUnregisterLabel(),
          false,
          window)) {
        PrefixLineFilter title = new PrefixLineFilter(SubmoduleStrings.getUnregisterTitle());
        this.context
            .getRepository()
            .execute(
                new SubmoduleSyncOperation(Collections.singletonList(ref)), title);
      }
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
