/*
 * Checks out each submodule at its target commit, then descends into it to do the same for its
 * nested submodules. updateSubmodules builds a path-to-commit map for the current locator and
 * walks the requested keys, or every mapped path when keys is null. For each submodule it opens a
 * session on the submodule directory, checks out the commit, reports the submodule, and releases
 * the session. It then recurses with null keys, using the submodule directory as the new locator.
 * executeGroup starts this walk from the session's repository with a fresh ProviderRegistry.
 */
package norterex;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubmoduleUpdateOperation extends TargetGroupingExecutor {
  public static void updateSubmodules(
      @Nullable Collection keys,
      @NotNull RootedFileLocator locator,
      @NotNull CommandOutputListener listener,
      @NotNull CommandResultHandler handler,
      @NotNull ProviderRegistry registry,
      @NotNull StatusSink jobContext,
      @NotNull JobOptions options)
      throws BaseException {
    if (locator == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else if (listener == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    } else if (handler == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    } else if (registry == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    } else if (jobContext == null) {
      throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
    } else if (options == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    } else {
      Map submodules = buildSubmoduleMap(locator, registry, options);
      if (keys == null) {
        // A null key collection means every path in the map. The keys are copied into a new
        // HashSet, so their processing order is not fixed.
        keys = new HashSet(submodules.keySet());
      }

      Iterator keysIterator = new RepoPathIterator((Collection) keys, jobContext);

      while (keysIterator.hasNext()) {
        RepoPath submoduleKey = (RepoPath) keysIterator.next();
        CommitId submoduleHead = (CommitId) submodules.get(submoduleKey);
        // A requested key missing from the map is logged at debug level and skipped without error.
        if (submoduleHead == null) {
          logger.debug("Submodule '" + submoduleKey + "' not found");
        } else {
          WorkingDirectory directory = new WorkingDirectory(locator.locate(submoduleKey));
          RepositorySession context = registry.getProvider(directory);

          try {
            GitRepository repo = context.getStatus();
            // submodules without a repository or a HEAD are skipped, including their nested ones
            if (!repo.objectDatabaseExists() || repo.getHead() == null) {
              // continue still runs the finally block, so the session is released for skipped
              // submodules too.
              continue;
            }

            GitOperations branchOps = context.createGitOperations();
            branchOps.checkout(
                new CommitHandle(submoduleHead),
                null,
                false,
                listener,
                new ReporterAdapter(jobContext));
            handler.handle(new RepoEntry(locator, submoduleKey), Depth.INFINITY);
          } finally {
            // The session is released before the recursive call, so no session from this level is
            // held while nested levels run.
            registry.releaseProvider(context);
          }

          // The submodule's WorkingDirectory becomes the locator, so its own map is built and
          // every path in that map is processed.
          updateSubmodules(null, directory, listener, handler, registry, jobContext, options);
        }
      }
    }
  }

  public SubmoduleUpdateOperation(@NotNull RepoItem directory) {
    super(Collections.singleton(directory));
    if (directory == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  }

  @Override
  protected void executeGroup(
      List keys,
      RepositorySession context,
      CommandOutputListener listener,
      ResultWriter handler,
      StatusSink jobContext,
      JobOptions options)
      throws BaseException {
    updateSubmodules(
        keys,
        context.getRepository(),
        listener,
        handler,
        ProviderRegistry.create(context),
        jobContext,
        options);
  }

  // Collects the target commit for each submodule path; entries from the submodule states
  // take precedence over the scanned ones.
  private static Map buildSubmoduleMap(
      RootedFileLocator locator, ProviderRegistry providerRegistry, JobOptions options)
      throws BaseException {
    Map result = null;
    RepositorySession context = providerRegistry.getProvider(locator);

    try {
      StatusScanner scanner =
          StatusScanner.create(context.createSession(new ReadOnlyFlag(options)));
      result = new HashMap();
      Iterator iterator = scanner.getStatuses().iterator();

      while (iterator.hasNext()) {
        PathCommitPair pair = (PathCommitPair) iterator.next();
        // If the scanner lists a path twice, the later commit overwrites the earlier one.
        result.put(pair.getFirst(), pair.getSecond());
      }

      SubmoduleStates states = SubmoduleStates.load(context.getDirectory(), context.getModel());
      iterator = states.getPaths().iterator();

      while (iterator.hasNext()) {
        RepoPath path = (RepoPath) iterator.next();
        // Every path listed by the states must have a status; Assert.notNull checks this.
        UpdateResult ur = (UpdateResult) Assert.notNull(states.getStatus(path));
        CommitHash head = ur.getRevision();
        // A state without a revision leaves any scanned commit in place. For example, path a
        // scanned at commit X, whose state has no revision, stays at X.
        if (head != null) {
          result.put(path, new CommitId(head.getId()));
        }
      }
    } finally {
      providerRegistry.releaseProvider(context);
    }

    // Not null here. Any failure before the HashMap is created propagates out of the try instead
    // of reaching this return.
    return result;
  }
}
