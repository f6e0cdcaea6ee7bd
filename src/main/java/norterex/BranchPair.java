/*
 * Immutable record of a repository location with its current and tracked branch refs. toString
 * prints the location followed by semicolon-separated branch fields.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class BranchPair
{
  private final SvnLocationEntry repository;
  private final CommitRef currentBranch;
  private final CommitRef trackedBranch;

  public BranchPair(@NotNull SvnLocationEntry repository, @NotNull CommitRef currentBranch, CommitRef trackedBranch)
  {
    this.repository = repository;
    this.currentBranch = currentBranch;
    this.trackedBranch = trackedBranch;
    // The tracked branch may be null only when the location is SVN. The rule is checked after all
    // fields are set.
    Assert.check(trackedBranch != null || Assert.check(repository.getLocation()).isSvn());
  }

  public String toString()
  {
    return repository + ";current-branch=" + currentBranch + ";tracked-branch=" + trackedBranch;
  }

  public SvnLocationEntry getRepository()
  {
    return repository;
  }

  public CommitRef getCurrentBranch()
  {
    return currentBranch;
  }

  public CommitRef getTrackedBranch()
  {
    return trackedBranch;
  }
}
