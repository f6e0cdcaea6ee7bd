package norterex;

/**
 * Accepts every commit, for a walk side whose commits need no handling.
 */
final class LogRequest implements CommitFilter
{
  public boolean accept(CommitInfo commit)
  {
    return true;
  }
}
