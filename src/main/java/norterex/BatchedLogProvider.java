package norterex;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * A LogSourceProvider that reads the repository log in batches.
 * @see org.tmatesoft.svn.core.io.SVNRepository#log
 */
public class BatchedLogProvider implements LogSourceProvider {
    private SVNRepository repository;
    private long startRevision;
    private long endRevision;
    private long batchSize;
    private SVNURL location;

    /**
     * Constructs an instance that will fetch from the given repository.
     * @param repository The repository to use.
     * @param startRevision The lowest revision to fetch.
     * @param endRevision The highest revision to fetch; limited to the latest revision of the repository.
     * @param batchSize The size of a single batch of log entries.
     * @param location The location to use for fetching.
     */
    public BatchedLogProvider(SVNRepository repository, long startRevision, long endRevision, long batchSize, SVNURL location) {
        this.repository = repository;
        this.startRevision = startRevision;
        this.endRevision = endRevision;
        this.batchSize = batchSize;
        this.location = location;
    }

    /**
     * Creates an iterator for the log entries.
     * @return The iterator.
     */
    public LogIterator open() {
        try {
            long lastRevision;
            try {
                lastRevision = repository.getLatestRevision();
            } catch (SVNException e) {
                // SVNException is wrapped in AppException so it can leave open() without a throws
                // clause.
                throw AppException.wrap(e);
            }
            // The end is capped at the latest revision, so the iterator never asks for more. For
            // example, an endRevision of 900 with a latest revision of 500 gives 500.
            return new BatchedLogIterator(this, repository, startRevision, Math.min(lastRevision, endRevision), batchSize, location);
        } catch (Throwable thrown) {
            // rethrow never returns normally. The throw keyword only satisfies Java's flow
            // analysis.
            throw rethrow(thrown);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
