/*
 * Streams log entries from startRevision through endRevision, fetching them from the repository
 * one batch at a time and only when the current batch has been used up. hasNext and next both call
 * fetchMore, which runs log requests; the repository calls back handleLogEntry for each entry,
 * filling the entries list and raising highestRevisionSeen. After each request the start revision
 * moves past both the batch window and the highest revision received.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

class BatchedLogIterator implements ISVNLogEntryHandler, LogIterator {
    private final SVNRepository repository;
    private final SVNURL location;
    private final List entries;
    private Iterator entryIterator;
    private final long endRevision;
    private long nextStart;

    /* Highest revision received so far; the next batch starts after it at the latest. */
    private long highestRevisionSeen;
    private final long batchSize;

    public BatchedLogIterator(BatchedLogProvider outer, SVNRepository repository, long startRevision, long endRevision, long batchSize, SVNURL location) {
        this.outer = outer;
        this.repository = repository;
        this.endRevision = endRevision;
        nextStart = startRevision;
        this.batchSize = batchSize;
        this.location = location;
        entries = new ArrayList();
        entryIterator = entries.iterator();
        highestRevisionSeen = nextStart - 1L;
    }

    public boolean hasNext() {
        fetchMore();
        return entryIterator.hasNext();
    }

    public SVNLogEntry next() {
        fetchMore();
        return (SVNLogEntry)entryIterator.next();
    }

    public void handleLogEntry(SVNLogEntry svnlogentry) {
        if (svnlogentry != null) {
            long entryRevision = svnlogentry.getRevision();
            if (highestRevisionSeen < entryRevision)
                highestRevisionSeen = entryRevision;
            entries.add(svnlogentry);
        }
    }

    private void fetchMore() {
        // This is a loop because a batch can come back empty. For example, with nextStart=1,
        // batchSize=100 and no entries, nextStart moves to 102 and the fetch is tried again until
        // nextStart passes endRevision.
        for (; needsFetch() && nextStart <= endRevision; fetchBatch());
    }

    private boolean needsFetch() {
        return !entryIterator.hasNext();
    }

    private void fetchBatch() {
        try {
            long actualStart = currentStart();
            long actualEnd = batchEnd();
            // The list is cleared only once the old iterator is used up, and entryIterator is
            // replaced below, after the list has been refilled.
            entries.clear();
            try {
                repository.setLocation(location, false);
                repository.log(new String[] {
                        ""
                }, actualStart, endRevision, true, true, batchSize + 1L, this);
            } catch (SVNException e) {
                throw AppException.wrap(e);
            }
            advanceStart();
            entryIterator = entries.iterator();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private void advanceStart() {
        // For example, with nextStart=1 and batchSize=100, entries for revisions 1 to 101 give
        // max(102, 102)=102, while sparse entries reaching revision 350 give 351.
        nextStart = Math.max(nextStart + batchSize + 1L, highestRevisionSeen + 1L);
    }

    private long currentStart() {
        return nextStart;
    }

    private long batchEnd() {
        return Math.min(nextStart + batchSize, endRevision);
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final BatchedLogProvider outer;
}
