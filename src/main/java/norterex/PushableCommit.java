/*
 * Holds one row of the pushable-commits table: a display label, the CommitData it shows and the
 * RepositoryNode it belongs to. The constructor rejects nulls with IllegalArgumentException, and
 * the guarded getters throw IllegalStateException on null. getDate returns the commit's author
 * date and getAuthorDate its committer date; the panel orders rows by getDate.
 */
package norterex;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

final class PushableCommit {
  private final String label;
  private final CommitData commit;
  private final RepositoryNode repository;

  public PushableCommit(@NotNull String label, @NotNull CommitData commit, @NotNull RepositoryNode repository) {
    if (label == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (commit == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (repository == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    this.label = label;
    this.commit = commit;
    this.repository = repository;
  }

  @NotNull
  public String getLabel() {
    String label = this.label;
    if (label == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return label;
  }

  public Date getDate() {
    return commit.getAuthorDate();
  }

  /**
   * Returns the commit's short message, which CommitIdColumn displays; a null message throws
   * IllegalStateException.
   */
  public String getCommitId() {
    String s = commit.getShortMessage();
    if (s == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return s;
  }

  @NotNull
  public CommitData getCommit() {
    CommitData commit = this.commit;
    if (commit == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return commit;
  }

  @NotNull
  public RepositoryNode getRepository() {
    RepositoryNode repository = this.repository;
    if (repository == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return repository;
  }

  public Date getAuthorDate() {
    return commit.getCommitterDate();
  }
}
