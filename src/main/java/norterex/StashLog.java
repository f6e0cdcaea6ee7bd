/*
 * Loads git stashes for the log graph and indexes them by stash commit and by the commit each
 * stash was made on. load returns the shared EMPTY instance when stashes are hidden or the path is
 * not the root. Otherwise it loads each stash's commits and keeps a stash only if its entries pass
 * every check, logging and skipping it on any mismatch. CommitGroups uses getChildStashes to find
 * the stashes that hang off a commit.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stash commits shown in the log graph.
 */
final class StashLog implements StashSource {
  /**
   * Stashes are hidden only when the property is exactly "false"; unset or any other value shows
   * them.
   */
  private static final boolean hideStashes = "false".equals(System.getProperty("norterex.log.show-stashes", "true"));
  @NonNls
  private static final AppLogger LOG = LoggerFactory.getLogger("norterex.log.stash");
  private static final StashLog EMPTY = new StashLog(new ArrayList(), new MultiMap(), Collections.emptyMap());

  private final List stashEntries;
  /**
   * Maps a stash's first parent, the commit it was made on, to the stash commit. stashesByCommit
   * maps a stash commit to its named ref.
   */
  private final MultiMap parentToStash;
  private final Map stashesByCommit;

  @NotNull
  public static StashLog load(@NotNull GitRepository gitRepository, @NotNull RepositoryHandler repositoryHandler, @NotNull RepoPath config) throws BaseException {
    if (gitRepository == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (repositoryHandler == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (config == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (hideStashes) {
      final StashLog empty = EMPTY;
      if (empty != null) {
        return empty;
      }
    } else if (!config.isRoot()) {
      final StashLog empty = EMPTY;
      if (empty != null) {
        return empty;
      }
    } else {
      List list = StashList.readStashes(gitRepository);
      List stashEntries = new ArrayList();
      Map stashesByCommit = new HashMap();
      MultiMap multiMap = new MultiMap();

      for (Iterator iterator = list.iterator(); iterator.hasNext();) {
        NamedRef namedRef = (NamedRef) iterator.next();
        GraphLoadCollector collector = new GraphLoadCollector(3, Collections.emptyList());

        CommitId stashCommit = namedRef.getRef().getCommitId();
        SortOrder sortOrder = SortOrder.COMMIT_TIME_DESCENDING;
        repositoryHandler
                .createRepositories(config, Collections.singletonList(stashCommit), Collections.emptyList(), EnumSet.of(sortOrder), null, null, null, true, false, collector, null);

        List stashEntries1 = collector.getResults();
        // A count other than three, like any failed check after it, skips this stash with a
        // warning instead of failing the whole load.
        if (stashEntries1.size() != 3) {
          LOG.warn("Not all stash log entries for " + namedRef + " not found.");
        } else {
          CommitInfo stashEntry = findEntry(stashEntries1, stashCommit);
          if (stashEntry == null) {
            LOG.warn("Working tree stash log entry for " + namedRef + " not found.");
          } else {
            List parents = stashEntry.getParents();
            // The stash commit must have exactly two parents. The first is the commit it was made
            // on, and the second is loaded as headEntry.
            if (parents.size() != 2) {
              LOG.warn("Working tree stash log entry for " + namedRef + " has " + parents.size() + " parents.");
            } else {
              CommitInfo headEntry = findEntry(stashEntries1, (CommitId) parents.get(1));
              if (headEntry == null) {
                LOG.warn("Index stash log entry for " + namedRef + " not found.");
              } else {
                // Entries are added in pairs, the stash commit then its second parent, and only
                // after every check has passed.
                stashEntries.add(stashEntry);
                stashEntries.add(headEntry);
                stashesByCommit.put(stashCommit, namedRef);
                // Several stashes made on the same commit share one key here.
                multiMap.put(parents.get(0), stashCommit);
              }
            }
          }
        }
      }

      StashLog stashLog = new StashLog(stashEntries, multiMap, stashesByCommit);
      if (stashLog != null) {
        return stashLog;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  private StashLog(List stashEntries, MultiMap parentToStash, Map stashesByCommit) {
    this.stashEntries = stashEntries;
    this.parentToStash = parentToStash;
    this.stashesByCommit = stashesByCommit;
  }

  public Set<CommitId> getStashCommits() {
    return stashesByCommit.keySet();
  }

  public NamedRef getStash(@NotNull final CommitId commit) {
    return (NamedRef) stashesByCommit.get(commit);
  }

  public List getStashEntries() {
    return stashEntries;
  }

  public Set getChildStashes(CommitId key) {
    return parentToStash.get(key);
  }

  @Nullable
  private static CommitInfo findEntry(@NotNull List commitInfos, CommitId commit) {
    if (commitInfos == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    for (Iterator iterator = commitInfos.iterator(); iterator.hasNext();) {
      CommitInfo commitInfo = (CommitInfo) iterator.next();
      if (commitInfo.getCommitId().equals(commit)) {
        return commitInfo;
      }
    }

    return null;
  }
}
