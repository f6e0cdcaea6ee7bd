/*
 * Commit filter that accepts every commit it is shown. It sets the shared one-element flag once it
 * sees the commit with the given id.
 */
package norterex;

class PushedCommitMatcher
  implements CommitFilter
{
  final CommitData commit;
  final boolean[] pushedFlag;
  final UndoCommitTask owner;

  PushedCommitMatcher(UndoCommitTask owner, CommitData commit, boolean[] pushed)
  {
    this.owner = owner;
    this.commit = commit;
    pushedFlag = pushed;
  }

  public boolean accept(CommitInfo info)
  {
    if (info.getCommitId().equals(commit.getCommitId()))
      pushedFlag[0] = true;
    return true;
  }
}
