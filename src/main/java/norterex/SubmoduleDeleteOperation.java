/*
 * For each repository item, runs one git step and then either a recursive submodule update or an
 * informational message. With a submodule path, it fetches that path and reports progress to the
 * job. With a null path, it calls cancel on the git runner. In recursive mode, SubmoduleUpdateTask
 * updates the item's repository with a null key set. Otherwise, a message built from the stored
 * TextDescriber is shown in the stored parent window. In both branches the item is then reported
 * at infinite depth.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SubmoduleDeleteOperation extends SingleKeyExecutor {
  /**
   * When null, executeEntry takes the cancel branch instead of a single-path fetch.
   */
  @Nullable private final RepoPath submodule;
  private final boolean recursive;
  private final ParentWindow parent;
  private final TextDescriber listener;

  public SubmoduleDeleteOperation(
      Set nodes,
      @Nullable RepoPath submodule,
      boolean recursive,
      @NotNull TextDescriber listener,
      @NotNull ParentWindow parent) {
    // super runs before the null checks, so the base executor has already received the nodes when
    // a later argument is rejected.
    super(nodes);
    if (listener == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else if (parent == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else {
      this.submodule = submodule;
      this.recursive = recursive;
      this.listener = listener;
      this.parent = parent;
    }
  }

  @Override
  protected void executeEntry(
      @NotNull RepoItem item,
      @NotNull RepositorySession context,
      @NotNull CommandOutputListener listener,
      @NotNull CommandResultHandler handler,
      @NotNull StatusSink jobContext,
      @NotNull JobOptions options)
      throws BaseException {
    if (item == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (context == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (listener == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (handler == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else if (jobContext == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else if (options == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    } else {
      GitProcessRunner gitRunner = context.createGitProcessRunner();
      if (this.submodule != null) {
        // The bare listener here is the CommandOutputListener parameter. this.listener is the
        // TextDescriber from the constructor and is used only for the hint below.
        gitRunner.fetchWithProgress(this.submodule, listener, new ReporterAdapter(jobContext));
      } else {
        gitRunner.cancel(listener);
      }

      if (this.recursive) {
        SubmoduleUpdateTask.update(
            item.getRepo(),
            ProviderRegistry.create(context),
            null,
            true,
            listener,
            handler,
            jobContext,
            options);
      } else {
        Dialogs.showMessageDefault(
            SubmoduleStrings.getSyncTitle(),
            SubmoduleStrings.getConfiguredMessage(),
            SubmoduleStrings.getRunHint(this.listener),
            this.parent);
      }

      // Reached only if neither the git step nor the update throws BaseException. A failed step
      // leaves the item unreported.
      handler.handle(item, Depth.INFINITY);
    }
  }
}
