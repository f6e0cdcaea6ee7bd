package norterex;

import java.util.Iterator;

import org.eclipse.jgit.revwalk.RevCommit;

/**
 * Iterator of log source does not contain any commits
 */
final class EmptyCommitIterator implements Iterator {

  /**
   * {@inheritDoc}
   */
  public boolean hasNext() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public RevCommit next() {
    // Returns null instead of throwing NoSuchElementException; hasNext is always false.
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
