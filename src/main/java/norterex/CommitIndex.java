package norterex;

import java.util.List;

import org.eclipse.jgit.lib.ObjectId;

/**
 * The interface of svn revision index
 */
public interface CommitIndex {
  /**
   * Get smallest indexed revision
   *
   * @return the smallest indexed revision
   */
  long getFirstRevision();

  /**
   * Get latest indexed revision
   *
   * @return this revision
   */
  long getLastRevision();

  /**
   * @return last indexed commit
   */
  ObjectId getHead();

  /**
   * Get commit in which specified revision is fetched
   *
   * @param revision revision
   * @return commit in which the revision is fetched
   */
  ObjectId getCommitAt(long revision);

  /**
   * Search nearest commit up or down for the specified revision.
   *
   * @param revision source revision
   * @param ceiling  search direction
   * @return the nearest commit
   */
  ObjectId findCommitAt(long revision, boolean ceiling);

  /**
   * Search indexed commit within specified range of revisions
   *
   * @param startRev  start of the range
   * @param endRev    end of the range
   * @return commit within the specified range
   */
  ObjectId getCommitInRange(long startRev, long endRev);

  /**
   * Search indexed commit between specified revisions
   *
   * @param startRev  start of the range
   * @param endRev    end of the range
   * @return indexed commit in the specified range
   */
  ObjectId findCommitBetween(long startRev, long endRev);

  /**
   * Count revisions in the specified range
   *
   * @param startRev start of the range
   * @param endRev   end of the range
   * @return number of revisions in the specified range
   */
  long countRevisions(long startRev, long endRev);

  /**
   * Check if there is a revision for the specified commit
   *
   * @param commit   commit to check existence of
   * @param revision revision number
   * @return true if such commit exists
   * @throws AppException in case of a system error
   */
  boolean containsCommit(ObjectId commit, long revision) throws AppException;

  /**
   * Get a list of all indexed revision numbers
   *
   * @return all indexed revision numbers
   */
  long[] getRevisionNumbers();

  /**
   * Get commits in specified range of revisions
   *
   * @param startR start revision
   * @param endR   end revision
   * @return commits in the range
   */
  List listCommits(long startR, long endR);
}
