package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides stash commits and their refs.
 */
public interface StashSource {

  /**
   * Returns the set of stash commit IDs.
   *
   * @return Set of stash commit IDs.
   */
  Set<CommitId> getStashCommits();

  /**
   * May return null. StashLog returns null for any commit not in getStashCommits().
   */
  @Nullable
  NamedRef getStash(@NotNull CommitId commit);
}
