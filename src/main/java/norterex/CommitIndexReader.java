/*
 * Reads and updates a revision map, chosen per ref and repository UUID, that pairs SVN revision
 * numbers with Git commit ids. Every public method opens a fresh IndexFile and closes it in a
 * finally block, so no handle survives between calls. Lookups go through binarySearch: searchIndex
 * serves exact or on-or-before matches, and findStartIndex and findEndIndex serve ranges checked
 * by isOutOfRange. All of them assume that entry revisions ascend with the entry index.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.lib.ObjectId;

public class CommitIndexReader implements CommitIndex {

  private final File indexFile;

  /**
   * Creates a fetcher only to learn the remote's repository UUID; that UUID and the ref name
   * select the map file.
   */
  public CommitIndexReader(GitSvnRepository repository,
                           SvnRemoteConfig remoteInfo, RefName ref) {
    SvnRemote remote = repository.createFetcher(remoteInfo);
    indexFile = repository.getLayout().getRevMapFileFor(ref.getName(), remote.getRepositoryUuid());
  }

  /**
   * Returns the revision of the last entry, or -1 for an empty map.
   */
  public long getFirstRevision() {
    IndexFile file = new IndexFile(indexFile);
    try {
      long count = file.getCount();
      if (count == 0) {
        return -1;
      }
      file.seekEntry(count - 1);
      return file.readEntryOffset();
    } finally {
      file.close();
    }
  }

  /**
   * Returns the revision of entry 0, or -1 for an empty map.
   */
  public long getLastRevision() {
    IndexFile file = new IndexFile(indexFile);
    try {
      if (file.getCount() < 1) {
        return -1;
      }
      file.seekEntry(0);
      return file.readEntryOffset();
    } finally {
      file.close();
    }
  }

  public ObjectId getHead() {
    IndexFile file = new IndexFile(indexFile);
    try {
      long count = file.getCount();
      if (count == 0) {
        return null;
      }
      long head = count - 1;
      file.seekEntryId(head);
      return file.readObjectId();
    } finally {
      file.close();
    }
  }

  public ObjectId getCommitAt(long rev) {
    return findCommitAt(rev, false);
  }

  /** Finds the commit at the given revision; with onOrBefore, the nearest one before it if there is none.
   */
  public ObjectId findCommitAt(long rev, boolean onOrBefore) {
    IndexFile file = new IndexFile(indexFile);
    try {
      long index = searchIndex(file, rev, onOrBefore, false);
      if (index == -1) {
        return null;
      }
      file.seekEntryId(index);
      return file.readObjectId();
    } finally {
      file.close();
    }
  }

  /** Finds the oldest commit with a revision between end and start. */
  public ObjectId getCommitInRange(long end, long start) {
    IndexFile file = new IndexFile(indexFile);
    try {
      long index = findStartIndex(file, end, start);
      if (index == -1) {
        return null;
      }
      file.seekEntryId(index);
      return file.readObjectId();
    } finally {
      file.close();
    }
  }

  /** Finds the newest commit with a revision between start and end. */
  public ObjectId findCommitBetween(long end, long start) {
    IndexFile file = new IndexFile(indexFile);
    try {
      long index = findEndIndex(file, end, start);
      if (index == -1) {
        return null;
      }
      file.seekEntryId(index);
      return file.readObjectId();
    } finally {
      file.close();
    }
  }

  /**
   * Returns the revision stored at the newest entry between start and end, or -1 if no entry lies
   * there.
   */
  public long countRevisions(long end, long start) {
    IndexFile file = new IndexFile(indexFile);
    try {
      long index = findEndIndex(file, end, start);
      if (index == -1) {
        return -1;
      }
      file.seekEntry(index);
      return file.readEntryOffset();
    } finally {
      file.close();
    }
  }

  /**
   * With context true, searchIndex yields 0 for an empty map, the entry count for a revision past
   * the last, or the matching index. In those cases the revision and id are written at that index.
   * Otherwise it yields -1 and nothing is written.
   */
  public boolean containsCommit(ObjectId id, long rev) throws AppException {
    IndexFile file = new IndexFile(indexFile);
    try {
      long index = searchIndex(file, rev, false, true);
      if (index == -1) {
        return true;
      }
      file.seekEntry(index);
      file.writeEntryOffset(rev);
      file.writeObjectId(id);
    } finally {
      file.close();
    }
    return true;
  }

  public long[] getRevisionNumbers() {
    IndexFile file = new IndexFile(indexFile);
    try {
      long[] revisions = new long[(int) file.getCount()];
      for (int i = 0, len = revisions.length; i < len; ++i) {
        file.seekEntry(i);
        revisions[i] = file.readEntryOffset();
      }
      return revisions;
    } finally {
      file.close();
    }
  }

  public List listCommits(long end, long start) {
    List commits = new ArrayList();
    IndexFile file = new IndexFile(indexFile);
    try {
      // Both lookups treat end as the lower and start as the upper bound; if either fails, the
      // list stays empty.
      long find_end = findEndIndex(file, start, end);
      long find_start = findStartIndex(file, end, start);
      if (find_end == -1 || find_start == -1) {
        return commits;
      }
      for (long i = find_start; i <= find_end; ++i) {
        file.seekEntryId(i);
        commits.add(file.readObjectId());
      }
      return commits;
    } finally {
      file.close();
    }
  }


  /** Find the oldest entry at or after end, no later than start. */
  private long findStartIndex(IndexFile file, long end, long start) {
    final long first = 0;
    long last = file.getCount() - 1;

    // Here end is the lower and start the upper bound; an empty map, reversed bounds or a range
    // outside the stored revisions gives -1.
    if (isOutOfRange(file, end, start, first, last)) {
      return -1;
    }

    long ret = binarySearch(file, end, first, last);

    file.seekEntry(ret);
    if (end <= file.readEntryOffset()) {
      return ret;
    }

    // Example: with revisions 10,20,30,40, end 25 and start 35, binarySearch stops at index 1
    // (20). Since 20 < 25, index 2 (30) is checked; 30 is not above 35 and exceeds 25, so 2 is
    // returned.
    ret++;
    if (ret <= last) {
      file.seekEntry(ret);
      long offset = file.readEntryOffset();
      if (end == offset) {
        return ret;
      } else if (start < offset) {
        return -1;
      } else if (offset > end) {
        return ret;
      }
    }
    return -1;
  }


  /** Find the newest entry at or before end, no earlier than start. */
  private long findEndIndex(IndexFile file, long end, long start) {
    final long first = 0;
    long last = file.getCount() - 1;

    // The bounds are passed swapped, so here start is the lower and end the upper bound.
    if (isOutOfRange(file, start, end, first, last)) {
      return -1;
    }

    long ret = binarySearch(file, end, first, last);

    file.seekEntry(ret);
    long offset = file.readEntryOffset();
    if (end == offset) {
      return ret;
    }

    // binarySearch never probes index last, so the next entry may still be at or below end.
    // Example: with revisions 10,20,30,40 and end 40, the search stops at index 2 (30); index 3
    // holds 40 and is returned.
    ret++;
    if (ret <= last) {
      file.seekEntry(ret);
      if (end >= file.readEntryOffset()) {
        return ret;
      }
    }
    if (start > offset) {
      return -1;
    } else if (offset < end) {
      return ret - 1;
    }
    return -1;
  }


  private boolean isOutOfRange(IndexFile file,
                               long end, long start, long first, long last) {
    if (file.getCount() == 0) {
      // No commits.
      return true;
    } else if (end > start) {
      // Invalid time range.
      return true;
    }

    file.seekEntry(first);
    if (start < file.readEntryOffset()) {
      // Start before the earliest commit.
      return true;
    }

    file.seekEntry(last);
    if (file.readEntryOffset() < end) {
      // End after the latest commit.
      return true;
    }

    return false;
  }


  /**
   * Probes only indices strictly between low and high and stops once they are adjacent, returning
   * an exact hit or low. Example: with revisions 10,20,30,40 and target 25, probe 1 (20) sets low
   * to 1, probe 2 (30) sets high to 2, and 1 is returned.
   */
  private long binarySearch(IndexFile file, long end, long first, long last) {
    long ret = 0;
    long low = first;
    long high = last;
    while (low < high - 1) {
      ret = (low + high) / 2;
      file.seekEntry(ret);
      long value = file.readEntryOffset();
      if (value == end) {
        return ret;
      } else if (value < end) {
        low = ret;
      } else {
        high = ret;
      }
    }
    return low;
  }


  /**
   * Returns the exact index or, with onOrBefore, the nearest lower entry. With context it returns
   * 0 for an empty map and the entry count past the last entry, both positions where an entry can
   * be appended. A target below entry 0 gives -1 in every mode.
   */
  private long searchIndex(IndexFile file, final long target, boolean onOrBefore, boolean context) {
    long ret;
    long first = 0;
    long last = file.getCount() - 1;
    if (last < first) {
      return context ? first : -1;
    }

    file.seekEntry(first);
    long value = file.readEntryOffset();
    if (target == value) {
      return first;
    } else if (target < value) {
      return -1;
    }

    file.seekEntry(last);
    value = file.readEntryOffset();
    if (target == value) {
      return last;
    } else if (target > value && onOrBefore) {
      return last;
    } else if (target > value) {
      return context ? file.getCount() : -1;
    }

    ret = binarySearch(file, target, first, last);

    file.seekEntry(ret);
    if (file.readEntryOffset() == target) {
      return ret;
    }
    if (onOrBefore) {
      return ret;
    }
    return -1;
  }

}
