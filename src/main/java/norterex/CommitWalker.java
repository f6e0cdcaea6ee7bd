package norterex;

import java.util.Iterator;

import org.eclipse.jgit.revwalk.RevCommit;

/**
 * Iterator of commits between two subsequent RevisionCommits
 */
public class CommitWalker implements LogIterator {

  /**
   * Dummy iterator of commits in which there are no commits
   */
  public static final Iterator EMPTY_ITERATOR = new EmptyCommitIterator();

  /**
   * The commit history being walked
   */
  private final CommitHistory owner;

  /**
   * Repository that stores the commits
   */
  private GitSvnRepository repository;

  /**
   * Format of the metadata that is embedded in the commit history
   */
  private final MetadataCodec format;

  /**
   * The commit found by the last advance and not yet returned
   */
  private RevCommit current;

  /**
   * The next commit to be visited
   */
  private RevCommit next;

  /**
   * Constructor
   *
   * @param commandHistory The commit history being walked
   * @param repo           the repository holding the revision
   * @param next           the commit to begin iterating from
   * @param format         the metadata format
   */
  public CommitWalker(CommitHistory commandHistory, GitSvnRepository repo, RevCommit next,
      MetadataCodec format) {
    this.owner = commandHistory;
    this.repository = repo;
    this.format = format;
    current = null;
    this.next = next;
  }

  /**
   * {@inheritDoc}
   */
  public boolean hasNext() {
    // hasNext caches the commit in current, so repeated calls do not move the walk.
    return advance() != null;
  }

  /**
   * {@inheritDoc}
   */
  public RevCommit next() {
    RevCommit res = advance();
    if (res != null) {
      // Clearing current lets the next call advance past the returned commit.
      current = null;
    }
    return res;
  }

  /**
   * Advance to the next commit (if it's not there already) and return it
   *
   * @return the commit, or null, if the log source is exhausted
   */
  private RevCommit advance() {
    if (current != null) {
      return current;
    }
    if (next == null) {
      return null;
    }
    current = next;
    // Only first parents are followed; a root commit ends the walk after itself.
    final RevCommit nextCommit = next.getParentCount() == 0 ? null : next.getParent(0);

    if (nextCommit != null) {
      try {
        // parseCommit may throw AppException without declaring it
        if (false) {
          // Never executed. It makes the checked AppException reachable for the catch clause.
          throw (AppException) null;
        }
        next = repository.parseCommit(CommitHash.of(nextCommit));
      } catch (AppException e) {
        // A parent that cannot be parsed ends the walk.
        next = null;
      }
    } else {
      next = null;
    }
    // The commit with metadata is handed to the owner instead of being returned, so it is never
    // part of the walk.
    if (parseMetadata(current.getFullMessage())) {
      owner.setCommit(current);
      current = null;
      return null;
    }
    return current;
  }

  /**
   * Parse git-svn metadata
   *
   * @param message message of the commit
   * @return <code>true</code> if the message contains metadata
   */
  private boolean parseMetadata(String message) {
    CommitLocation metadata;
    try {
      // parseMetadata may throw ConfigException without declaring it
      if (false) {
        throw (ConfigException) null;
      }
      metadata = format.parseMetadata(message);
    } catch (ConfigException e) {
      // Messages the codec rejects count as plain commits.
      return false;
    }
    owner.setMetadata(metadata);
    return true;
  }

}
