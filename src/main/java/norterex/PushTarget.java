/*
 * Names a push target as either a branch or a commit hash; each constructor sets one and leaves
 * the other null, and DEFAULT targets HEAD_REF.
 */
package norterex;

public class PushTarget {
  public static final PushTarget DEFAULT = new PushTarget(RefName.HEAD_REF);

  private final RefName branch;
  private final CommitHash commit;

  public PushTarget(RefName branch)
  {
    this.branch = branch;
    this.commit = null;
  }

  public PushTarget(CommitHash commit) {
    this.branch = null;
    this.commit = commit;
  }

  /**
   * Exactly one of hasCommit and hasBranch is true unless the constructor received null.
   */
  public boolean hasCommit() {
    return this.commit != null;
  }

  public boolean hasBranch() {
    return this.branch != null;
  }

  public RefName getBranch() {
    return this.branch;
  }

  public CommitHash getCommit() {
    return this.commit;
  }
}
